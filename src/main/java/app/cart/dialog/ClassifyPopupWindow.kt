/*
 * Builds a two-column category picker in a popup. The left list holds the top-level menus, and the
 * right list holds the children of whichever top-level entry is open. On construction it marks the
 * top-level entry whose name equals firstClassifyName, and the nested entry whose id equals
 * mMenuId. It then attaches FirstLevelClickListener to the left adapter and ClassifyItemListener
 * to the right one. Those listeners call back through menuList, the adapter getters and
 * onSelectListener, and they change the isSelect flags on the Menu objects.
 */
package app.cart.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.screen.AppUtils
import app.ui.BadNetworkView
import cn.belreren.black.R
import app.adapter.filter.FilterSecondAdapter
import app.adapter.filter.FilterTitleAdapter
import cn.belreren.black.bean.home.Menu

/**
 * 商品筛选浮窗
 */
class ClassifyPopupWindow(
    private val mContext: Context,
    mView: View,
    mList: MutableList<Menu>,
    firstClassifyName: String,
    mMenuId: String
) :
    PopupWindow() {
    /**
     * Exposed so FirstLevelClickListener can clear every top-level isSelect flag and then set the
     * tapped one by position.
     */
    val menuList = mList
    private val firstClassifyName = firstClassifyName
    private val menuId = mMenuId
    private lateinit var emptyView: BadNetworkView
    private var firstManager: LinearLayoutManager
    private var secondManager: LinearLayoutManager
    private var firstRecyclerView: RecyclerView? = null
    private var secondRecyclerView: RecyclerView? = null
    private lateinit var firstAdapter: FilterTitleAdapter
    private lateinit var secondAdapter: FilterSecondAdapter
    /**
     * Read at click time by both listeners; while it is null, clicks still change the selection or
     * close the popup but report nothing.
     */
    var onSelectListener: OnMenuSelectListener? = null

    fun getFirstRecyclerView(): RecyclerView? {
        return firstRecyclerView
    }

    fun getFirstAdapter(): FilterTitleAdapter {
        return firstAdapter
    }

    fun getSecondAdapter(): FilterSecondAdapter {
        return secondAdapter
    }

    init {
        emptyView = BadNetworkView(mContext)
        val layoutParams = emptyView.badNetworkImage.layoutParams
        layoutParams.width = 100
        layoutParams.height = 100
        emptyView.badNetworkImage.layoutParams = layoutParams
        firstManager = LinearLayoutManager(mContext)
        secondManager = LinearLayoutManager(mContext)
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_classify, null, false)
        contentView = view

        firstRecyclerView = contentView.findViewById(R.id.rv_first)
        secondRecyclerView = contentView.findViewById(R.id.rv_second)
        firstAdapter = FilterTitleAdapter(mContext, menuList)
        // Index of the top-level entry to open. It stays 0 if no name matches, and the last match
        // wins if several names are equal. mList must be non-empty because index 0 is read below.
        var selectItem = 0
        for ((index, menu) in firstAdapter.menus.withIndex()) {
            if (firstClassifyName == menu.name) {
                menu.isSelect = true
                selectItem = index
            }
        }
        firstRecyclerView?.layoutManager = firstManager
        firstRecyclerView?.adapter = firstAdapter

        secondAdapter = FilterSecondAdapter(mContext, menuList[selectItem].childes)
        //判断 选择了哪个二级分类
        for (first in secondAdapter.menus) {
            for (second in first.childes) {
                if (second.id == menuId) {
                    second.isSelect = true
                }
            }
        }
        secondAdapter.listener = ClassifyItemListener(this)
        // FirstLevelClickListener rewrites firstName on every top-level switch, so it always names
        // the open top-level entry.
        secondAdapter.firstName = firstAdapter.menus[selectItem].name
        secondRecyclerView?.layoutManager = secondManager
        secondRecyclerView?.adapter = secondAdapter

        firstAdapter.itemClickListener = FirstLevelClickListener(this)
        width = AppUtils.getScreenWidth()
        // Full screen width and 53% of screen height, e.g. a 2000 px tall screen gives a 1060 px
        // popup.
        height = (AppUtils.getScreenHeight() * 0.53).toInt()
        // Alpha is 0, so only the inflated layout shows.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        // With a background drawable set, a focusable PopupWindow takes key input and closes on
        // the back key and on outside touches.
        isFocusable = true
    }

    interface OnMenuSelectListener {
        fun onMenuSelected(name: String, menuId: String)
    }
}
