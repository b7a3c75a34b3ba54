/*
 * Shows one block per RecommendProduct: a header image and a nested two-column grid of that
 * entry's products. onBindViewHolder builds a new ProductListAdapter and GridLayoutManager for the
 * nested RecyclerView on every bind. An add action inside the nested adapter is passed up through
 * onAddProduct. Clicking the header opens ProductListActivity for the entry's menu. Clicking a
 * product either opens the list for that product's menu, shows a toast or opens
 * ProductDetailActivity, depending on its isMore and isXls flags.
 */
package app.home.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.cart.dialog.GridSpacingItemDecoration
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.activity.product.ProductListActivity
import cn.belreren.black.bean.home.RecommendProduct
import cn.belreren.black.bean.home.SkuJsonData

/**
 * onAddProduct receives every SKU passed up from the nested product adapters, together with the
 * product's spuId.
 */
class RecommendAdapter(mContext: Context, var list: MutableList<RecommendProduct>, var onAddProduct: OnSkuSelectedListener) : HeaderFooterAdapter(mContext) {
    
    override fun getDataCount(): Int {
        return list.size
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TabViewHolder){
            ImageLoader.loadWithOptions(
                holder.item.findViewById(R.id.iv_head_pic),
                list[position].localIcon,
                ImageLoader.rounded4Options
            )
            // Two columns, vertical, not reversed; a fresh manager and adapter are made each bind
            // so the nested grid always shows the current entry's product list.
            val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            // The anonymous listener only forwards addProduct to onAddProduct, so the host gets
            // the nested adapter's SkuJsonData, which may be null, and the spuId unchanged.
            val adapter = ProductListAdapter(context, list[position].product, object : ProductListAdapter.OnAddProductListener{
                override fun addProduct(data: SkuJsonData?, spuId: String) {
                    onAddProduct.onSkuSelected(data, spuId)
                }
            })
            holder.item.findViewById<RecyclerView>(R.id.rv_product).apply {
                this.adapter = adapter
                this.layoutManager = layoutManager
                // Reused holders already carry the spacing decoration; add it only once
                if (itemDecorationCount > 0) {
                    getItemDecorationAt(0)
                } else {
                    addItemDecoration(GridSpacingItemDecoration(20))
                }
            }
            // The entry's name is sent both as fistClassifyPosition and as classify_name, with an
            // empty search_content, so ProductListActivity opens on the menu itself.
            holder.item.findViewById<ImageView>(R.id.iv_head_pic).apply {
                setOnClickListener {
                    val intent = Intent(this@RecommendAdapter.context, ProductListActivity::class.java)
                    intent.putExtra("menu_id", list[position].menuId)
                    intent.putExtra("fistClassifyPosition", list[position].name)
                    intent.putExtra("search_content", "")
                    intent.putExtra("classify_name", list[position].name)
                    this@RecommendAdapter.context.startActivity(intent)
                }
            }
            // The clicked child view's adapter position in rv_product is used as the index into
            // the nested adapter's products, so the item clicked and the product read line up.
            adapter.itemClickListener = View.OnClickListener {
                val itemPosition =
                    holder.item.findViewById<RecyclerView>(R.id.rv_product).getChildAdapterPosition(it)
                // isMore equal to 1 marks a more entry, which opens the product list for its
                // menuId and menuName instead of a detail page.
                if (adapter.products[itemPosition].isMore == 1) {
                    val intent = Intent(context, ProductListActivity::class.java)
                    intent.putExtra("menu_id", adapter.products[itemPosition].menuId)
                    intent.putExtra(
                        "fistClassifyPosition",
                        adapter.products[itemPosition].menuName
                    )
                    intent.putExtra("search_content", "")
                    intent.putExtra("classify_name", adapter.products[itemPosition].menuName)
                    context.startActivity(intent)
                } else{
                    // isXls equal to 0 shows a toast and starts nothing; any other value opens the
                    // detail page.
                    if (adapter.products[itemPosition].isXls == 0) {
                        ToastUtil.show("商品已下架", context)
                    } else {
                        val skuJsonData = adapter.products[itemPosition].skuJson
                        // skuId is null when the product has no skuJson, and it is still put as
                        // the sku_id extra.
                        val skuId = skuJsonData?.skuId
                        val supId = adapter.products[itemPosition].spuId
                        val intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtra("sup_id", supId)
                        intent.putExtra("sku_id", skuId)
                        context.startActivity(intent)
                    }
                
                }
            }
            
        }
    }
    
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_tab, parent, false)
        return TabViewHolder(view)
    }
    
    class TabViewHolder(val item: View) : RecyclerView.ViewHolder(item)
    
    /**
     * Implemented by the host to take a selected SKU and its spuId; RecommendAdapter calls it only
     * from the nested adapter's addProduct.
     */
    interface OnSkuSelectedListener{
        fun onSkuSelected(data: SkuJsonData?, spuId: String)
    }
}
