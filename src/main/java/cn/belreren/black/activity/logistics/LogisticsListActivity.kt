/*
 * Shows the user's logistics entries in a RecyclerView and, when opened from an order with the
 * right extras, lets the user send a choice back to the caller. onCreate builds the AddressApi
 * service and reads the intent extras. onResume then refetches the list each time the screen comes
 * to the front, so addressService must exist before fetchLogisticsList runs. A 200 response
 * replaces logisticsList and goes through updateAdapter, and row taps come back through bind via
 * the ItemBinder set on the adapter. Every pick finishes with result code 102, carrying either a
 * row as JSON under "logisticsListGson" or the seller-chooses text under "logisticsListSpecify".
 */
package cn.belreren.black.activity.logistics

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.client.RetrofitHelper
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.cart.listener.ItemBinder
import app.net.client.OkHttpManager
import app.screen.AppUtils
import app.net.callback.BaseObserver
import cn.belreren.black.R
import app.ui.logistics.LogisticsListAdapter
import cn.belreren.black.bean.address.LogisticsListBean
import app.logistics.callback.DeleteLogisticsCallback
import app.logistics.callback.ReloadLogisticsCallback
import app.network.api.AddressApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class LogisticsListActivity : BaseActivity(), ItemBinder,
    View.OnClickListener {

    /**
     * Holds the latest list from the server. It starts as an empty ArrayList, so an empty first
     * response still lets updateAdapter build the adapter from it.
     */
    private var logisticsList: List<LogisticsListBean> = ArrayList()
    /**
     * Null until updateAdapter first runs inside onNext. The `!!` uses in onNext rely on
     * updateAdapter having just run, and bind only gets calls once the adapter is attached.
     */
    var adapter: LogisticsListAdapter? = null
    /**
     * Comes from the "cartOrderLogistics" extra. Null means plain browsing, with rows marked
     * isGoneCbInt 1. Null or empty hides the seller-chooses row, and only
     * "cartOrderLogisticsValue" lets bind return a row.
     */
    private var cartOrderLogistics: String? = null
    /**
     * Comes from the "cartOrderlogisticsId" extra (lowercase l in the key). It is only compared
     * with the seller-chooses text to preset the checkbox.
     */
    private var cartOrderLogisticsId: String? = null
    private lateinit var paramManager: LinearLayoutManager
    private lateinit var addressService: AddressApi

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter() {
        // The first call creates the adapter, attaches it to the RecyclerView and sets this
        // activity as its item binder. Later calls refill the existing adapter's items in place.
        val logisticsAdapter = this.adapter
        if (logisticsAdapter == null) {
            // Gson deserializes List fields to ArrayList, so this cast holds both for fetched data
            // and for the initial empty ArrayList.
            val mAdapter = LogisticsListAdapter(mContext, logisticsList as MutableList<LogisticsListBean>)
            this.adapter = mAdapter
            this.findViewById<RecyclerView>(R.id.logistics_list_rv).adapter = mAdapter
            mAdapter.itemBinder = this
        } else {
            // Refills the list in place and redraws every row, because the old and new lists are
            // not diffed.
            logisticsAdapter.list.clear()
            logisticsAdapter.list.addAll(logisticsList)
            logisticsAdapter.notifyDataSetChanged()
        }
    }

    fun fetchLogisticsList() {
        // The call adapter set up in onCreate already subscribes the request on Schedulers.io(),
        // and in RxJava the upstream subscribeOn wins. So the subscribeOn(mainThread) below only
        // decides where doOnSubscribe(loadHelper) runs. observeOn brings the result back to the
        // main thread for the view updates.
        addressService.getLogisticsList()
            .doOnSubscribe(loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<RespMsg<List<LogisticsListBean>>>(mContext, loadHelper) {
                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(t: RespMsg<List<LogisticsListBean>>) {
                    super.onNext(t)
                    // Only code 200 changes the screen. Any other code leaves the list as it was,
                    // apart from whatever BaseObserver.onNext does.
                    when (t.code) {
                        200 -> {
                            if (t.data != null && t.data.size > 0) {
                                val data = t.data
                                if (!data.isNullOrEmpty()) {
                                    this@LogisticsListActivity.findViewById<RecyclerView>(R.id.logistics_list_rv).visibility =
                                        View.VISIBLE
                                    this@LogisticsListActivity.findViewById<TextView>(R.id.logistics_list_null_tv).visibility =
                                        View.GONE
                                    logisticsList = t.data
                                    updateAdapter()
                                    // A null cartOrderLogistics marks every row isGoneCbInt 1 and
                                    // hides the seller-chooses checkbox. Any other value, even an
                                    // empty string, marks the rows 0 and shows it. Visibility is
                                    // set once per row, but every write is the same.
                                    if (this@LogisticsListActivity.cartOrderLogistics == null) {
                                        adapter?.list?.forEach {
                                            it.isGoneCbInt = 1
                                            this@LogisticsListActivity.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).visibility =
                                                View.GONE
                                        }
                                    } else {
                                        adapter?.list?.forEach {
                                            it.isGoneCbInt = 0
                                            this@LogisticsListActivity.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).visibility =
                                                View.VISIBLE
                                        }
                                    }
                                    adapter!!.notifyDataSetChanged()
                                }
                            }
                            // An empty or missing list hides the RecyclerView and shows the
                            // empty-state text instead.
                            if (t.data.isNullOrEmpty()) {
                                this@LogisticsListActivity.findViewById<RecyclerView>(R.id.logistics_list_rv).visibility =
                                    View.GONE
                                this@LogisticsListActivity.findViewById<TextView>(R.id.logistics_list_null_tv).visibility =
                                    View.VISIBLE
                                updateAdapter()
                                adapter!!.notifyDataSetChanged()
                                ToastUtil.clear("logistics")
                                ToastUtil.clear("logistics")
                            }
                        }
                    }
                }

                // Network and parse failures end here, and the toast text includes the exception's
                // toString.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showToast("后台异常请检查:$e")
                }

            })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the seller-chooses row forces its checkbox on and unchecks every row. The
            // isChecked test below therefore always passes, and this branch always returns the
            // seller-chooses result.
            R.id.logistics_specify_cl -> {
                this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).isChecked = true
                adapter?.list?.forEach {
                    it.isCheckedBo = false
                }
                adapter?.notifyDataSetChanged()
                if (this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).isChecked) {
                    val intent = Intent()
                    intent.putExtra("logisticsListSpecify", "由卖家选择配送物流")
                    setResult(102, intent)
                    finish()
                }
            }
            // A CheckBox flips its checked state before its click listener runs, so this branch
            // sees the new value. A tap that turns it on returns the seller-chooses result. A tap
            // that turns it off only clears the row checks and stays on screen.
            R.id.logistics_specify_sele_cb -> {
                adapter?.list?.forEach {
                    it.isCheckedBo = false
                }
                adapter?.notifyDataSetChanged()
                if (this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).isChecked) {
                    val intent = Intent()
                    intent.putExtra("logisticsListSpecify", "由卖家选择配送物流")
                    setResult(102, intent)
                    finish()
                }
            }
            //返回上一层（传递数据）
            R.id.return_iv -> {
                // Back returns the seller-chooses result only when the checkbox is on. Otherwise
                // it finishes without calling setResult here, so the caller gets any earlier
                // result, by default RESULT_CANCELED.
                if (this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).isChecked) {
                    val intent = Intent()
                    intent.putExtra("logisticsListSpecify", "由卖家选择配送物流")
                    setResult(102, intent)
                    finish()
                } else {
                    finish()
                }
              
            }
            //添加物流
            R.id.toolbar_add_tv -> {
                // NewLogistcsActivity opens only when AppUtils.isClickAllowed() returns true.
                if (AppUtils.isClickAllowed())
                    this.startActivity(Intent(this.mContext, NewLogistcsActivity::class.java))
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_list)
        //创建地址服务（Gson 序列化空值，IO 线程执行请求）
        val gson = GsonBuilder().serializeNulls().create()
        // Sets up the builder from RetrofitHelper with the OkHttp client, the null-serializing
        // Gson converter and an RxJava2 call adapter that subscribes each call on Schedulers.io().
        val builder = RetrofitHelper.builder
        val client = OkHttpManager.getInstance().builder.build()
        builder.client(client)
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        addressService = builder.build().create(AddressApi::class.java)
        initListener()
        //声明布局管理器
        paramManager = LinearLayoutManager(mContext)
        this.findViewById<RecyclerView>(R.id.logistics_list_rv).layoutManager = paramManager
        cartOrderLogistics = this.intent.getStringExtra("cartOrderLogistics")
        cartOrderLogisticsId = this.intent.getStringExtra("cartOrderlogisticsId")
        // String?.equals is Kotlin's null-safe form, so a missing extra gives false and leaves the
        // checkbox unchecked.
        if (cartOrderLogisticsId.equals("由卖家选择配送物流")) {
            this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).isChecked = true
        } else {
            this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).isChecked = false
        }
        // For example, with no "cartOrderLogistics" extra or an empty one, TextUtils.isEmpty is
        // true and the seller-chooses row is GONE. Any non-empty value shows it.
        this.findViewById<ConstraintLayout>(R.id.logistics_specify_cl).visibility =
            if (TextUtils.isEmpty(cartOrderLogistics)) View.GONE else View.VISIBLE
    }

    /**
     * Runs after onCreate and again after returning from NewLogistcsActivity, so added or edited
     * entries are fetched anew.
     */
    override fun onResume() {
        super.onResume()
        //刷新数据
        fetchLogisticsList()
    }

    /**
     * All four views send their taps to onClick. Taps inside list rows reach bind through the
     * adapter's item binder instead.
     */
    private fun initListener() {
        this.findViewById<ImageView>(R.id.return_iv).setOnClickListener(this)
        this.findViewById<TextView>(R.id.toolbar_add_tv).setOnClickListener(this)
        this.findViewById<ConstraintLayout>(R.id.logistics_specify_cl).setOnClickListener(this)
        this.findViewById<CheckBox>(R.id.logistics_specify_sele_cb).setOnClickListener(this)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun bind(
        view: View?,
        position: Int,
        data: Any?
    ) {
        // A null view id matches no branch, so the tap is ignored.
        when (view?.id) {
            R.id.logistcs_list_cl, R.id.logistics_sele_cb -> {
                // Rows can be picked only when the screen was opened with cartOrderLogistics equal
                // to "cartOrderLogisticsValue" and AppUtils.isClickAllowed() returns true. Otherwise
                // a tap does nothing.
                if (AppUtils.isClickAllowed() && cartOrderLogistics.equals("cartOrderLogisticsValue")) {
                    // Marks the chosen row, then serializes it with a plain Gson, which, unlike
                    // the service's converter, leaves out null fields. The JSON goes back under
                    // "logisticsListGson" with code 102.
                    adapter?.list!![position].isCheckedBo = true
                    adapter!!.notifyDataSetChanged()
                    val logisticsJson = Gson().toJson(adapter!!.list[position])
                    val intent = Intent()
                    intent.putExtra("logisticsListGson", logisticsJson)
                    setResult(102, intent)
                    finish()

                }
            }
            R.id.logistics_adapter_et_tv -> {
                //编辑
                if (AppUtils.isClickAllowed()) {
                    // Opens the editor with the row's bean as the "address" extra and
                    // "editAddressType" set to "editAddress". onResume refetches the list when the
                    // user comes back.
                    val intent = Intent(this, NewLogistcsActivity::class.java)
                    intent.putExtra("editAddressType", "editAddress")
                    intent.putExtra("address", adapter!!.list[position])
                    this.startActivity(intent)
                }
            }
            R.id.logistics_dele_tv -> {
                //删除
                if (AppUtils.isClickAllowed()) {
                    // Reads id and isDefault from the row before the request. The position and
                    // isDefault go to DeleteLogisticsCallback, which handles the response. As with
                    // the fetch, the call itself is subscribed on the io scheduler set in
                    // onCreate.
                    val id = adapter?.list!![position].id
                    val isDefault = adapter?.list!![position].isDefault
                    addressService.deleteLogistics(id)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeleteLogisticsCallback(this@LogisticsListActivity, position, isDefault, mContext))
                }
            }
            R.id.logistics_default_no_tv -> {
                //设置默认
                if (AppUtils.isClickAllowed()) {
                    val id = adapter?.list!![position].id
                    // Sends only the row's id. The response goes to ReloadLogisticsCallback
                    // together with this activity.
                    addressService.setDefaultLogistics(id)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReloadLogisticsCallback(this@LogisticsListActivity, mContext))
                }
            }
        }
    }
    
}
