/*
 * Keeps the user's spec choice in specs, one entry per group, in the same order as the
 * SpecGroupView children of specContainer, and redraws every SpecValueView from it. A click or
 * setSelectedSku updates specs, then runs refreshSpecs, refreshPrices and refreshStock in that
 * order, so a value's final enabled state is the one refreshStock sets. A click reports the whole
 * SKU to skuListener when every group matches one. Otherwise it reports the chosen or cleared
 * spec. skuList, specs and the group views must be filled before any click arrives.
 */
package cn.belreren.black.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import app.product.sku.SkuSelectionListener
import app.product.sku.SpecGroupView
import app.product.sku.SpecValueView
import cn.belreren.black.bean.product.ProductDetailNew
import java.util.LinkedList

/**
 * SKU 规格选择区: 每个 SpecGroupView 是一组规格, specs[i] 保存第 i 组已选的值 (name 为 "" 表示未选)。
 * 每组都选中且能对应到一个 SKU 时回调 onSkuSelected。
 */
class SkuSelectScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs), SpecGroupView.OnValueClickListener {

    /**
     * Only children that are SpecGroupView take part. The child index is used as the index into
     * specs.
     */
    val specContainer: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    var skuList: List<ProductDetailNew.SkuJsonBean> = emptyList()
    lateinit var product: ProductDetailNew
    /**
     * The list must line up with the groups: the entry at index i belongs to child i of
     * specContainer.
     */
    var specs: LinkedList<ProductDetailNew.SkuJsonBean.SkuSpecsBean> = LinkedList()
    private var skuListener: SkuSelectionListener? = null

    init {
        isFillViewport = true
        addView(specContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSkuListener(listener: SkuSelectionListener) {
        skuListener = listener
    }

    /**
     * 按 sku 的规格选中各组的值; null 清空所有选择。
     */
    fun setSelectedSku(sku: ProductDetailNew.SkuJsonBean?) {
        // Only groups already in specs are set. A group the SKU lacks is cleared to "".
        for (spec in specs) {
            val match = sku?.skuSpecs?.firstOrNull { it.groupName == spec.groupName }
            spec.name = match?.name ?: ""
            spec.id = match?.id ?: ""
            spec.groupId = match?.groupId ?: ""
        }
        refreshSpecs()
        refreshPrices()
        refreshStock()
    }

    /** 已选状态跟随 specs。 */
    fun refreshSpecs() {
        // A value is selected only when its group's choice is non-empty and equals the value's
        // text, so an empty choice selects no value.
        forEachValue { index, child ->
            child.isSelected = index < specs.size && specs[index].name.isNotEmpty() &&
                    specs[index].name == child.getAttributeValue()
        }
    }

    /** 与其它组已选值组合后不存在任何 SKU 的值不可选。 */
    fun refreshPrices() {
        forEachValue { index, child ->
            child.isEnabled = child.isSelected ||
                    matchingSkus(index, child.getAttributeValue()).isNotEmpty()
        }
    }

    /** 与其它组已选值组合后没有可买 SKU (库存不足且不允许超卖) 的值不可选。 */
    fun refreshStock() {
        // Since this runs after refreshPrices, it decides the final enabled state. A selected
        // value is never disabled, so it can always be clicked to clear it.
        forEachValue { index, child ->
            child.isEnabled = child.isSelected ||
                    matchingSkus(index, child.getAttributeValue()).any { it.isCanBuy }
        }
    }

    fun getFirstUnelectedAttributeName(): String? {
        return specs.firstOrNull { it.name.isEmpty() }?.groupName
    }

    override fun onValueClick(groupIndex: Int, value: SpecValueView) {
        // A click from a group with no entry in specs is ignored.
        if (groupIndex >= specs.size) return
        val spec = specs[groupIndex]
        if (value.isSelected) {
            // The cleared spec is copied before name and id are emptied, so the listener receives
            // the old value. groupId is kept on the spec.
            val unselected = ProductDetailNew.SkuJsonBean.SkuSpecsBean().apply {
                groupName = spec.groupName
                groupId = spec.groupId
                id = spec.id
                name = spec.name
            }
            spec.name = ""
            spec.id = ""
            refreshSpecs()
            refreshPrices()
            refreshStock()
            skuListener?.onAttributeUnselected(unselected)
            return
        }
        spec.name = value.getAttributeValue()
        // Looks for an SKU with this group and value to fill in id and groupId. If several SKUs
        // have it, the last match wins.
        skuList.forEach { sku ->
            sku.skuSpecs?.firstOrNull { it.groupName == spec.groupName && it.name == spec.name }?.let {
                spec.id = it.id
                spec.groupId = it.groupId
            }
        }
        refreshSpecs()
        refreshPrices()
        refreshStock()
        val sku = selectedSku()
        if (sku != null) {
            skuListener?.onSkuSelected(sku)
        } else {
            skuListener?.onAttributeSelected(spec)
        }
    }

    /** 每组都已选时对应的 SKU。 */
    private fun selectedSku(): ProductDetailNew.SkuJsonBean? {
        // No groups, or any group left unchosen, means there is no SKU yet.
        if (specs.isEmpty() || specs.any { it.name.isEmpty() }) return null
        return skuList.firstOrNull { sku ->
            specs.all { spec -> sku.skuSpecs?.any { it.groupName == spec.groupName && it.name == spec.name } == true }
        }
    }

    /** 第 groupIndex 组取 value、其它组取已选值 (未选的组不限) 时匹配的 SKU。 */
    private fun matchingSkus(groupIndex: Int, value: String): List<ProductDetailNew.SkuJsonBean> {
        // For example, with color=red chosen and size unchosen, the value L in the size group
        // keeps only SKUs having both red and L. Groups still unchosen match any SKU.
        return skuList.filter { sku ->
            specs.withIndex().all { (i, spec) ->
                val wanted = if (i == groupIndex) value else spec.name
                wanted.isEmpty() || sku.skuSpecs?.any { it.groupName == spec.groupName && it.name == wanted } == true
            }
        }
    }

    /**
     * Visits every value view of every group, passing the group's child index. Children that are
     * not the expected view types are skipped.
     */
    private fun forEachValue(action: (Int, SpecValueView) -> Unit) {
        for (i in 0 until specContainer.childCount) {
            val group = specContainer.getChildAt(i) as? SpecGroupView ?: continue
            for (j in 0 until group.valueContainer.childCount) {
                val child = group.valueContainer.getChildAt(j) as? SpecValueView ?: continue
                action(i, child)
            }
        }
    }
}
