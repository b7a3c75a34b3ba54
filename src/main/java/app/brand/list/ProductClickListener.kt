package app.brand.list

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity

class ProductClickListener(private val owner: BrandFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    // The adapter position is used as a direct index into products, and both extras below read that
    // same entry.
    val position = owner.requireView().findViewById<RecyclerView>(R.id.rv_brand_product).getChildAdapterPosition(v)
    val intent = Intent()
    intent.setClass(owner.hostContext, ProductDetailActivity::class.java)
    intent.putExtra("sup_id", owner.products!![position].spuId)
    intent.putExtra("sku_id", owner.products!![position].skuJson.skuId)
    owner.startActivity(intent)
  }
}
