package app.product.sku

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.view.SkuSelectScrollView

/**
 * Relays sku and attribute choices from the selection list to the sku dialog and its listener.
 * Picking a full sku stores it and reports it; deselecting an attribute clears the choice,
 * restores default prices, disables submit and reports the default sku instead.
 */
class SkuSelectionHandler(private val skuView: ProductSkuDialog) : SkuSelectionListener {

    override fun onSkuSelected(sku: ProductDetailNew.SkuJsonBean) {
        skuView.setSelectedSku(sku)
        // toInt throws if the quantity field is empty or not a whole number.
        val quantity = skuView.findViewById<EditText>(R.id.et_sku_quantity_input).text.toString().toInt()
        // The dialog's listener must be set before any selection, or this throws.
        skuView.listener!!.onSkuChanged(sku, quantity, 20)
    }

    override fun onAttributeSelected(selectAttribute: ProductDetailNew.SkuJsonBean.SkuSpecsBean) {

        skuView.findViewById<SkuSelectScrollView>(R.id.scroll_sku_list).getFirstUnelectedAttributeName()
    }

    override fun onAttributeUnselected(unselectedAttribute: ProductDetailNew.SkuJsonBean.SkuSpecsBean) {

        // Clearing the selection first makes the default sku's prices and the placeholder minimum
        // order stand until a full sku is chosen again.
        skuView.selectedSku = null
        skuView.updatePriceViews(skuView.defaultSku)
        skuView.findViewById<TextView>(R.id.tv_low_moq).text = "最低起订量:---"
        skuView.findViewById<Button>(R.id.btn_submit).isEnabled = false
        skuView.findViewById<Button>(R.id.btn_submit).text = "确定"
        val quantity = skuView.findViewById<EditText>(R.id.et_sku_quantity_input).text.toString().toInt()
        // Reports the default sku with the current quantity, so the listener sees the reset.
        skuView.listener!!.onSkuChanged(skuView.defaultSku, quantity, 20)
    }
}
