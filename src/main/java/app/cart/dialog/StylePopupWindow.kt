/*
 * Popup that spans the full screen width and 53% of the screen height. It shows style conditions
 * in a three-column grid with confirm and reset buttons. Item clicks, confirm and reset each go to
 * a ConditionFilterClickListener that receives this window and the codes 0, 1 and 2. An empty list
 * hides the grid and shows the empty text instead. listener is lateinit, so callers must assign it
 * before anything reads it.
 */
package app.cart.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.filter.StyleMenuAdapter
import app.screen.AppUtils
import app.ui.BadNetworkView
import cn.belreren.black.R
import cn.belreren.black.bean.product.ConditionsBean
import unnamed.ConditionFilterClickListener

class StylePopupWindow(context: Context, anchorView: View, list: List<ConditionsBean.DataBean>) : PopupWindow(){

    /**
     * Its image is resized to 100 by 100 pixels in init.
     */
    private val emptyView = BadNetworkView(context)
    private val items: List<ConditionsBean.DataBean> = list
    val styleAdapter: StyleMenuAdapter
    private val gridManager: GridLayoutManager
    /**
     * Exposed as a plain Java field; nullable because findViewById returns null when the layout
     * lacks the id.
     */
    @JvmField val recyclerView: RecyclerView?
    private val emptyTextView: TextView?

    init {
        // Layout params are edited and then reassigned so the new size is applied.
        val layoutParams = emptyView.badNetworkImage.layoutParams
        layoutParams.width = 100
        layoutParams.height = 100
        emptyView.badNetworkImage.layoutParams = layoutParams
        // Inflated with no parent, so the window's size comes from width and height below.
        val contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_pop_style, null, false)
        setContentView(contentView)
        recyclerView = contentView.findViewById(R.id.rv_style)
        emptyTextView = contentView.findViewById(R.id.tv_brand_empty)
        styleAdapter = StyleMenuAdapter(context, items)
        // 点击类型：0 条目，1 确定，2 重置
        styleAdapter.itemClickListener = ConditionFilterClickListener(0,this)
        // Spacing of 10dp, converted to pixels.
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(AppUtils.dpToPx(10f)))
        recyclerView?.adapter = styleAdapter
        gridManager = GridLayoutManager(context, 3)
        recyclerView?.layoutManager = gridManager
        width = AppUtils.getScreenWidth()
        // For a 1920-pixel-high screen, 1920 × 0.53 = 1017.6, which is truncated to 1017.
        height = (AppUtils.getScreenHeight() * 0.53).toInt()
        // 设置弹窗背景色
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        // 获得焦点
        isFocusable = true
        val determine = contentView.findViewById<TextView>(R.id.tv_determine)
        determine.setOnClickListener(ConditionFilterClickListener(1,this))
        val reset = contentView.findViewById<TextView>(R.id.tv_reset)
        reset.setOnClickListener(ConditionFilterClickListener(2,this))
        // Checked once at construction; items is fixed, so this visibility never changes
        // afterward.
        if (items.isEmpty()){
            recyclerView?.visibility = View.GONE
            emptyTextView?.visibility = View.VISIBLE
        } else{
            recyclerView?.visibility = View.VISIBLE
            emptyTextView?.visibility = View.GONE
        }
    }

    interface FilterListener {
        /**
         * 筛选数据回调
         */
        fun onSelectChanged(key: String, data: Any?)

        /**
         * 重置回调
         */
        fun reset()

        /**
         * 多选回调
         */
        fun onMultiSelect(key: String, data: String)
    }

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var listener: FilterListener

}
