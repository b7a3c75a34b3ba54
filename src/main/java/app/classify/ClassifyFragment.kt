/*
 * Fetches the category menu and shows it as two lists: category titles on the left, and the
 * selected category's contents in a two-column grid. The response is flattened per category into
 * one list of rows, each tagged with a view type that the grid's span lookup and click handler
 * read. Tapping a title swaps the grid to that category's rows. Tapping a non-banner row opens the
 * product list. The service built in onViewCreated must exist before loadClassifies runs.
 */
package app.classify

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseFragment
import app.brand2.BrandView
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.ui.base.BaseActivity
import app.ui.classify.ClassifyAdapter
import app.ui.classify.FilterTitleAdapter
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.SearchActivity
import cn.belreren.black.activity.product.ProductListActivity
import cn.belreren.black.bean.classify.HomeClassifyBean
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_classify.*
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ClassifyFragment : BaseFragment(), BrandView {
	private lateinit var itemManager: LinearLayoutManager
	private lateinit var contentManager: GridLayoutManager
	var classifyAdapter: FilterTitleAdapter? = null
	var contentAdapter: ClassifyAdapter? = null
	private lateinit var productService: HomeApi
	var classifyList: MutableList<HomeClassifyBean> = ArrayList()

	/**
	 * Takes no arguments and returns nothing; all of its results are written into the fragment's
	 * fields and both RecyclerViews.
	 */
	@SuppressLint("CheckResult")
	fun loadClassifies() {
		productService
			.getClassifyMenu()
			.subscribeOn(AndroidSchedulers.mainThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<RespMsg<List<HomeClassifyBean>>>(context as BaseActivity) {
				override fun onNext(value: RespMsg<List<HomeClassifyBean>>) {
					super.onNext(value)
					// Clearing first keeps a repeated load from appending a second copy of every
					// category.
					classifyList.clear()
					if (value.code == 200) {
						// Each category is rebuilt with its own list of rows. For a category with
						// two second-level entries of three items each, that list ends up with 10
						// rows: banner, entry, three items, then banner, entry, three items.
						value.data.forEach { obj: HomeClassifyBean ->
							val homeClassifyBean = HomeClassifyBean(
								obj.name,
								obj.isSelect,
								obj.bannerImg,
								obj.banner
							)
							classifyList.add(homeClassifyBean)
							// Each second-level entry is preceded by a banner row and followed by its third-level items
							obj.childes?.forEach {
								val thirdBanner = HomeClassifyBean.SecondBean()
								thirdBanner.viewType = 100
								thirdBanner.bannerInfo = obj.banner
								// This relies on the new bean's childes list being non-null. A
								// null list throws here.
								homeClassifyBean.childes!!.add(thirdBanner)
								// Type 101 marks a second-level entry. It spans the full grid row,
								// like the type 100 banner.
								it.viewType = 101
								it.firstName = obj.name
								homeClassifyBean.childes!!.add(it)
								it.childes?.forEach { bean ->
									homeClassifyBean.childes!!.add(
										HomeClassifyBean.SecondBean(
											bean.id,
											bean.name,
											bean.parentId,
											bean.isParent,
											bean.sort,
											bean.icon,
											bean.selectedJson,
											bean.childes!!,
											102,
											it.name!!,
											obj.name
										)
									)
								}
							}
						}
						// The first category, if any, starts selected.
						classifyList.firstOrNull()?.isSelect = true
						// The adapters, layout managers and click listeners are created anew on
						// every successful load.
						classifyAdapter = FilterTitleAdapter(requireContext(), classifyList)
						rv_type_title.layoutManager =
							itemManager
						rv_type_title.adapter =
							classifyAdapter
						contentAdapter = ClassifyAdapter(requireContext(), ArrayList())
						// The first category's rows are copied into a new list.
						contentAdapter?.contentList?.addAll(classifyList.firstOrNull()?.childes.orEmpty())
						contentManager = GridLayoutManager(context, 2)
						// The lookup reads contentAdapter, which is set two lines earlier. Type
						// 102 items get one of the two columns, so they appear two per row.
						contentManager.spanSizeLookup = ClassifySpanSizeLookup(this@ClassifyFragment)
						rv_content.layoutManager =
							contentManager
						rv_content.adapter =
							contentAdapter
						classifyAdapter?.setItemClickListener { view, position ->
							classifyList.forEachIndexed { index, bean -> bean.isSelect = index == position }
							classifyAdapter?.notifyDataSetChanged()
							// The grid takes the category's own row list rather than a copy.
							contentAdapter?.contentList = classifyList[position].childes
							contentAdapter?.notifyDataSetChanged()
						}
						contentAdapter?.setItemClickListener { _, position ->
							val bean = contentAdapter!!.contentList!![position]
							// Banner rows (type 100) do not navigate. The title joins the non-null
							// names with "-", so a row with only first and own names gives "A-B".
							if (bean.viewType != 100) startActivity(Intent(context, ProductListActivity::class.java).putExtra("menu_id", bean.id)
								.putExtra("fistClassifyPosition", bean.firstName).putExtra("search_content", "")
								.putExtra("classify_name", listOfNotNull(bean.firstName, bean.secondName, bean.name).joinToString("-")))
						}
					} else {
						// Any code other than 200 only shows the server message, and the lists are
						// not rebuilt.
						ToastUtil.show(value.msg, context)
					}
				}
			})
	}

	override fun getLayoutId() = R.layout.fragment_classify

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// With serializeNulls, Gson writes null fields explicitly when serializing.
		val gson = GsonBuilder().serializeNulls().create()
		val retrofitBuilder = RetrofitHelper.builder
		val client = OkHttpManager.getInstance().builder.build()
		productService = retrofitBuilder
				.client(client)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
				.build()
				.create(HomeApi::class.java)
		itemManager = LinearLayoutManager(context)
		// post runs the load on a later main-thread pass, after the current work that is handling
		// onViewCreated.
		cl_classify_main.post {
			loadClassifies()
		}
		et_search.setOnClickListener {
			startActivity(Intent(context, SearchActivity::class.java))
		}
	}

	override fun showLoading() {}

	override fun hideLoading() {
		loadClassifies()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onLazyLoad() {
		ImmersionBar.with(this).run {
			statusBarDarkFont(false)
			titleBar(cl_container)
			statusBarDarkFont(true, 0.2f)
			navigationBarDarkIcon(true, 0.2f)
			init()
		}

	}
}
