/*
 * Builds a right-side filter panel. init inflates popup_screen and fills a three-column grid per
 * section, except the label list, from filterInfo and styles. Each grid tap and header tap goes to
 * a FilterClickListener with its own code (0 to 7), or to BrandItemClickListener, and each of
 * these listeners is given this popup. Label groups report their picks through onItemSelected.
 * confirm sends only a typed price range to filterCallback and closes; reset clears every
 * selection flag and both price fields, then calls onFilterReset while the panel stays open.
 */
package app.cart.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.filter.BrandAdapter2
import app.adapter.filter.LabelAdapter
import app.adapter.filter.LabelValueAdapter
import app.adapter.filter.StyleMenuAdapter
import app.screen.AppUtils
import cn.belreren.black.R
import cn.belreren.black.bean.product.BrandItem
import cn.belreren.black.bean.product.BrandList
import cn.belreren.black.bean.product.ConditionsBean
import cn.belreren.black.bean.product.FilterInfo
import unnamed.FilterClickListener

/**
 * 商品列表右侧筛选弹窗: 类目、价格区间、商品类型、品牌 (最多 8 个 + "全部品牌")、标签组、风格。
 * 每次选择都通过 filterCallback.onFilterSelected(标题, 值) 通知; 重置调用 onFilterReset。
 */
class FilterPopup(
    val context: Context,
    val anchorView: View,
    val filterInfo: FilterInfo?,
    styles: MutableList<ConditionsBean.DataBean>,
    val filterCallback: OnFilterListener
) : PopupWindow(), LabelAdapter.OnItemSelectListener {

    var templateAdapter: LabelValueAdapter? = null
    var priceAdapter: LabelValueAdapter? = null
    var productTypeAdapter: LabelValueAdapter? = null
    var brandAdapter: BrandAdapter2? = null
    var labelAdapter: LabelAdapter? = null
    var styleAdapter: StyleMenuAdapter? = null

    var templateRecycler: RecyclerView? = null
    var priceRecycler: RecyclerView? = null
    var productTypeRecycler: RecyclerView? = null
    var brandRecycler: RecyclerView? = null
    var styleRecycler: RecyclerView? = null

    val lowPriceEdit: EditText
    val highPriceEdit: EditText

    // whether the 类目 / 品牌 / 风格 sections are expanded
    var templateExpanded = false
    var brandExpanded = false
    var styleExpanded = false

    // all brands by letter, for BrandFilterPopup ("全部品牌")
    val brandLists: MutableList<BrandList> = mutableListOf()
    val brandNames: MutableList<String> = mutableListOf()

    init {
        // Inflated without a parent, so the layout params on popup_screen's root are ignored; the
        // width and height set at the end of init give the popup its size.
        val view = LayoutInflater.from(context).inflate(R.layout.popup_screen, null, false)
        contentView = view
        view.setOnClickListener(FilterClickListener(2, this))

        templateRecycler = view.findViewById(R.id.rv_temp)
        // A missing filterInfo or section gives an empty grid instead of failing.
        templateAdapter = LabelValueAdapter(context, filterInfo?.template ?: listOf())
        setupGrid(templateRecycler, templateAdapter!!, FilterClickListener(0, this))
        view.findViewById<View>(R.id.ll_temp).setOnClickListener(FilterClickListener(1, this))

        lowPriceEdit = view.findViewById(R.id.et_low_price)
        highPriceEdit = view.findViewById(R.id.et_height_price)
        priceRecycler = view.findViewById(R.id.rv_price)
        priceAdapter = LabelValueAdapter(context, filterInfo?.price ?: listOf())
        setupGrid(priceRecycler, priceAdapter!!, FilterClickListener(3, this))

        productTypeRecycler = view.findViewById(R.id.rv_product_type)
        productTypeAdapter = LabelValueAdapter(context, filterInfo?.productType ?: listOf())
        setupGrid(productTypeRecycler, productTypeAdapter!!, FilterClickListener(4, this))

        // 8 brands at most, the ninth chip opens the full list
        val brands = mutableListOf<BrandItem>()
        filterInfo?.brand?.forEach { group -> brands.addAll(group.list) }
        // Nine or more brands show the first 8 plus an all-brands chip. For example, 12 brands
        // give 9 chips and 9 brands give 8 plus the chip, while 8 brands show as they are.
        val brandChips = if (brands.size >= 9) {
            // The chip is a blank BrandItem carrying only its label, and toMutableList copies the
            // sublist, so adding the chip leaves brands unchanged.
            brands.subList(0, 8).toMutableList().apply { add(BrandItem("", "", "", false, "全部品牌", 0)) }
        } else brands
        brandRecycler = view.findViewById(R.id.rv_screen_brand)
        brandAdapter = BrandAdapter2(context, brandChips)
        setupGrid(brandRecycler, brandAdapter!!, BrandItemClickListener(this))
        view.findViewById<View>(R.id.ll_brand).setOnClickListener(FilterClickListener(5, this))

        val labelRecycler = view.findViewById<RecyclerView>(R.id.rv_label)
        // Labels form a vertical list of groups, and each group reports its picks through this
        // popup's onItemSelected.
        labelAdapter = LabelAdapter(context, (filterInfo?.label ?: listOf()).toMutableList(), this)
        labelRecycler.layoutManager = LinearLayoutManager(context)
        labelRecycler.adapter = labelAdapter

        styleRecycler = view.findViewById(R.id.rv_screen_style)
        // toMutableList copies the list but not its elements, so reset clearing isSelect also
        // shows in the caller's style beans.
        styleAdapter = StyleMenuAdapter(context, styles.toMutableList())
        setupGrid(styleRecycler, styleAdapter!!, FilterClickListener(6, this))
        view.findViewById<View>(R.id.ll_style).setOnClickListener(FilterClickListener(7, this))

        view.findViewById<TextView>(R.id.tv_screen_reset).setOnClickListener { reset() }
        view.findViewById<TextView>(R.id.tv_screen_confirm).setOnClickListener { confirm() }

        // 85% of the screen width, for example 918 px on a 1080 px screen, at full height.
        width = (AppUtils.getScreenWidth() * 0.85).toInt()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // Pan instead of resize keeps the panel's size when the keyboard opens for the price
        // fields.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        isFocusable = true
        animationStyle = R.style.anim_right_in_right_out
    }

    private fun setupGrid(recycler: RecyclerView?, adapter: app.base.adapter.HeaderFooterAdapter, click: View.OnClickListener) {
        recycler?.layoutManager = GridLayoutManager(context, 3)
        // Called once per recycler from init; a second call would add another decoration and
        // double the gaps.
        recycler?.addItemDecoration(GridSpacingItemDecoration(AppUtils.dpToPx(10f)))
        recycler?.adapter = adapter
        adapter.itemClickListener = click
    }

    // 标签组中的某个值被点击
    override fun onItemSelected(name: String, dateBean: Any?) {
        // The label name is passed as the title, so each label group reports under its own name.
        filterCallback.onFilterSelected(name, dateBean)
    }

    // 手填的价格区间在确定时提交
    private fun confirm() {
        // Blank fields are skipped, and text that is not a whole number, such as 12.5, becomes a
        // null bound. For example, low 100 with high empty sends min 100 and max null.
        val low = lowPriceEdit.text.toString()
        val high = highPriceEdit.text.toString()
        if (low.isNotEmpty() || high.isNotEmpty()) {
            val price = ConditionsBean.DataBean()
            price.isSelect = true
            price.value = ConditionsBean.ValueBean().apply {
                min = low.toIntOrNull()
                max = high.toIntOrNull()
            }
            // Grid selections are not resent here; only the typed range is, and the popup closes
            // either way.
            filterCallback.onFilterSelected("价格区间", price)
        }
        dismiss()
    }

    private fun reset() {
        // Only the isSelect flags are cleared, not the lists, so each section keeps its chips; the
        // adapters are refreshed after all the flags have changed.
        templateAdapter?.list?.forEach { it.isSelect = false }
        priceAdapter?.list?.forEach { it.isSelect = false }
        productTypeAdapter?.list?.forEach { it.isSelect = false }
        brandAdapter?.brands?.forEach { it.isSelect = false }
        labelAdapter?.labelList?.forEach { label -> label.data?.forEach { it.isSelect = false } }
        styleAdapter?.menuList?.forEach { it.isSelect = false }
        lowPriceEdit.setText("")
        highPriceEdit.setText("")
        templateAdapter?.notifyDataSetChanged()
        priceAdapter?.notifyDataSetChanged()
        productTypeAdapter?.notifyDataSetChanged()
        brandAdapter?.notifyDataSetChanged()
        labelAdapter?.notifyDataSetChanged()
        styleAdapter?.notifyDataSetChanged()
        filterCallback.onFilterReset()
    }

    interface OnFilterListener {
        fun onFilterSelected(title: String, value: Any?)
        fun onFilterReset()
        fun logLabels()
    }
}
