/*
 * Runs a product search screen in which hot keywords fetched over Retrofit fill one flexbox and
 * locally stored search history fills another. The history is a set of strings kept as JSON
 * through ToastUtil under "searchData"/"search". Each change rereads that JSON, edits the set and
 * writes it back, so storage rather than the searchHistory field holds the current state. Every
 * search path (the search button, the keyboard search action, a history chip or a hot chip) opens
 * ProductListActivity with the keyword in the "search_content" extra. onResume reloads the
 * history, rebuilds its chips and reattaches the keyboard search listener.
 */
package cn.belreren.black

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.ui.base.BaseActivity
import app.screen.AppUtils
import app.ids.SearchResultCallback
import app.ids.TopSearchClickListener
import app.network.api.HomeApi
import app.util.ToastUtil
import cn.belreren.black.activity.product.ProductListActivity
import cn.belreren.black.bean.search.TopSearch
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.gyf.immersionbar.ImmersionBar

class SearchActivity : BaseActivity(), View.OnClickListener {
    /**
     * In-memory copy of the stored history; every edit to it is preceded by a fresh parse from
     * storage.
     */
    private var searchHistory: MutableSet<String>? = mutableSetOf()
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .titleBar(findViewById<ConstraintLayout>(R.id.cl_container))
                .autoStatusBarDarkModeEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .init()

        // Builds the HomeApi client with a Gson converter that serializes nulls and an RxJava2
        // adapter that subscribes calls on the io scheduler.
        mProductService = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(HomeApi::class.java)


        findViewById<ImageView>(R.id.iv_search_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clean).setOnClickListener(this)

        // Results are observed on the main thread so the callback can safely touch views.
        mProductService.getTopSearch().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchResultCallback(this, mContext))
    }

    override fun onResume() {
        super.onResume()
        searchHistory = gson.fromJson(ToastUtil.getString("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
        // Falls back to a new empty set when nothing usable was parsed, so the later !! uses and
        // refreshHistoryView do not hit null.
        searchHistory = if (searchHistory.isNullOrEmpty()) mutableSetOf() else searchHistory
        refreshHistoryView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                saveSearchKeyword()
                val intent = Intent(mContext, ProductListActivity::class.java)
                intent.putExtra("search_content", findViewById<EditText>(R.id.et_search).text.toString())
                startActivity(intent)
                // Adding an existing keyword to a set is a no-op, so this second save cannot
                // create a duplicate entry.
                saveSearchKeyword()
                // Worked case: with 10 distinct terms stored, a new term raises the size to 11 and
                // the set is wiped after the results screen starts. Re-searching a stored term
                // keeps the size at 10.
                searchHistory = gson.fromJson(ToastUtil.getString("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
                searchHistory = if (searchHistory.isNullOrEmpty()) mutableSetOf() else searchHistory
                // the stored history is wiped once it reaches 11 entries
                if (searchHistory?.size == 11) {
                    searchHistory = gson.fromJson(ToastUtil.getString("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
                    searchHistory!!.clear()
                    ToastUtil.putString("searchData", "search", gson.toJson(searchHistory))
                }
            }
            // Hides the clear icon and label, then persists an empty set and rebuilds the chip
            // area from it.
            R.id.iv_clean -> {
                findViewById<ImageView>(R.id.iv_clean).visibility = View.GONE
                findViewById<TextView>(R.id.tv_recently).visibility = View.GONE
                searchHistory = gson.fromJson(ToastUtil.getString("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
                searchHistory = if (searchHistory.isNullOrEmpty()) mutableSetOf() else searchHistory
                searchHistory!!.clear()
                ToastUtil.putString("searchData", "search", gson.toJson(searchHistory))
                refreshHistoryView()
            }
            R.id.iv_search_back -> finish()
        }
    }

    /**
     * Skips empty input; otherwise it rereads storage, adds the text and writes the whole set back
     * as JSON. Gson builds a LinkedHashSet for a Set type, so chips keep first-search order and
     * re-searching an old term does not move it.
     */
    private fun saveSearchKeyword() {
        val searchText = findViewById<EditText>(R.id.et_search).text.toString()
        if (TextUtils.isEmpty(searchText)) return
        searchHistory =
            gson.fromJson(ToastUtil.getString("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
        searchHistory = if (searchHistory.isNullOrEmpty()) mutableSetOf() else searchHistory
        searchHistory!!.add(searchText)
        ToastUtil.putString("searchData", "search", gson.toJson(searchHistory))
    }

    /**
     * Rebuilds the history chips from searchHistory, which must be non-null here; onResume
     * guarantees this before the first call.
     */
    private fun refreshHistoryView() {
        findViewById<ImageView>(R.id.iv_clean).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_recently).visibility = View.VISIBLE
        // Refresh runs on every resume, so the old chips are removed first; without this they
        // would pile up.
        findViewById<FlexboxLayout>(R.id.fl_history).removeAllViews()
        val histories: MutableSet<String> = searchHistory!!
        for (history in histories) {
            val view = TextView(mContext)
            val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(AppUtils.dpToPx(15f), AppUtils.dpToPx(15f), 0, 0)
            view.text = history
            view.setBackgroundResource(R.drawable.shape_copy_order_id)
            view.gravity = Gravity.CENTER
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            view.setSingleLine(true)
            view.ellipsize = TextUtils.TruncateAt.END
            view.setPadding(AppUtils.dpToPx(20f), AppUtils.dpToPx(8f), AppUtils.dpToPx(20f), AppUtils.dpToPx(8f))
            view.layoutParams = lp
            findViewById<FlexboxLayout>(R.id.fl_history).addView(view)
            // Opens results for that history term without saving it again.
            view.setOnClickListener(HotKeyClickListener(history, this))
        }
        // setOnEditorActionListener replaces any earlier listener, so repeated refreshes leave
        // only one active. This path saves after starting the results screen and does not apply
        // the 11-entry check done in onClick.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val intent = Intent(mContext, ProductListActivity::class.java)
                intent.putExtra("search_content", findViewById<EditText>(R.id.et_search).text.toString())
                startActivity(intent)
                saveSearchKeyword()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Starts the results screen for a fixed keyword through the given activity, without touching
     * the stored history.
     */
    private class HotKeyClickListener(val keyword: String, val activity: SearchActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(activity.mContext, ProductListActivity::class.java)
            intent.putExtra("search_content", keyword)
            activity.startActivity(intent)
        }
    }

    companion object {

        /**
         * Appends one styled chip per TopSearch to fl_hot_key without clearing it first. A null
         * list throws at the !! operator, and an empty list adds nothing.
         */
        fun showHotKeys(activity: SearchActivity, topSearch: List<TopSearch>?) {
            for (search in topSearch!!) {
                val view = TextView(activity.mContext)
                val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                lp.setMargins(AppUtils.dpToPx(10f), AppUtils.dpToPx(10f), 0, 0)
                view.text = search.name
                view.setBackgroundResource(R.drawable.shape_copy_order_id)
                view.gravity = Gravity.CENTER
                view.setTextColor(ContextCompat.getColor(activity.mContext, R.color.colorTitle))
                view.setPadding(AppUtils.dpToPx(20f), AppUtils.dpToPx(8f), AppUtils.dpToPx(20f), AppUtils.dpToPx(8f))
                view.layoutParams = lp
                activity.findViewById<FlexboxLayout>(R.id.fl_hot_key).addView(view)
                view.setOnClickListener(TopSearchClickListener(search, activity))
            }
        }
    }

    /**
     * Assigned in onCreate before the top-search request; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProductService: HomeApi

}
