/*
 * Opens a new product detail screen for a brand product tapped in rv_brand_product, passing that
 * product's sku and spu ids as extras.
 */
package app.product.callback

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity

// 品牌商品点击，打开对应商品详情
class ProductAdapterListener(private val activity: ProductDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val recommendBrand = activity.findViewById<RecyclerView>(R.id.rv_brand_product)
        val index = recommendBrand?.getChildAdapterPosition(v!!)
        val productIntent = Intent()
        productIntent.setClass(activity.currentActivity, ProductDetailActivity::class.java)
        // The clicked view's adapter position indexes into listAdapter.products, so that list must
        // be in the same order as the items shown in rv_brand_product.
        productIntent.putExtra("sku_id", activity.listAdapter!!.products!![index!!].skuJson!!.skuId)
        productIntent.putExtra("sup_id", activity.listAdapter!!.products!![index].spuId)
        activity.startActivity(productIntent)
    }

}
