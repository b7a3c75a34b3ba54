/*
 * Opens ProductDetailActivity for a tapped product, passing its spu id and sku id from the
 * fragment's productList.
 */
package app.brand.list

import android.content.Intent
import android.view.View
import cn.belreren.black.activity.product.ProductDetailActivity
import kotlinx.android.synthetic.main.fragment_brand.*

class ProductClickListener2(private val fragment: BrandFragment2) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The adapter position is used directly as an index into productList, so the two must line
        // up; v!! throws if the view is null.
        val position = fragment.rv_brand_product.getChildAdapterPosition(v!!)
        val intent = Intent()
        intent.setClass(fragment.context, ProductDetailActivity::class.java)
        intent.putExtra("sup_id", fragment.productList[position].spuId)
        intent.putExtra("sku_id", fragment.productList[position].skuJson.skuId)

        fragment.startActivity(intent)
    }
}
