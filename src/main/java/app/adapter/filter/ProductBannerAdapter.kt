/*
 * Supplies one ViewPager page per SKU, each showing the SKU's main image with a sold-out overlay
 * and an optional activity badge. instantiateItem builds a page, adds it to the container and
 * returns the page view itself as the key, which is why isViewFromObject compares by equality and
 * destroyItem casts the key back to a View to remove it.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.product.ProductDetailNew

class ProductBannerAdapter : PagerAdapter {
    var context: Context
    var skuList: List<ProductDetailNew.SkuJsonBean>
    var parentView: View

    constructor(
        context: Context,
        skuList: List<ProductDetailNew.SkuJsonBean>,
        parentView: View
    ) : super() {
        this.context = context
        this.skuList = skuList
        this.parentView = parentView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return skuList.size
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val skuJsonBean: ProductDetailNew.SkuJsonBean = skuList.get(position)
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null, false)
        val imageView: ImageView = inflate.findViewById(R.id.iv_banner)
        val ivSalesOut: ImageView = inflate.findViewById(R.id.iv_sales_out)
        val ivActivityImage: ImageView = inflate.findViewById(R.id.iv_activity_image)
        val options = ImageLoader.thumbOptions
        // The main image URL gets a query string asking the image server to resize to 1024 by 1024
        // and return JPEG, and it is loaded with the shared thumbnail options.
        ImageLoader.loadWithOptions(
            imageView,
            skuJsonBean.mainImg + "?x-oss-process=image/resize,w_1024,h_1024/format,jpg",
            options
        )
        // Sold out when there is no stock or the stock is below the minimum order quantity
        if (skuJsonBean.stock == 0 || skuJsonBean.moq > skuJsonBean.stock) {
            // For example, stock 5 with moq 10 shows the overlay, while stock 10 with moq 10 hides
            // it.
            ivSalesOut.visibility = View.VISIBLE
        } else {
            ivSalesOut.visibility = View.GONE
        }
        // Only an isActivity of 1 shows and loads the activity icon; any other value hides it.
        if (skuJsonBean.isActivity == 1) {
            ivActivityImage.visibility = View.VISIBLE
            ImageLoader.loadThumb(ivActivityImage, skuJsonBean.activityIcon)
        } else {
            ivActivityImage.visibility = View.GONE
        }

        container.addView(inflate)
        // Tapping the main image hands this adapter and the current SKU to
        // ImagePopupClickListener.
        imageView.setOnClickListener(ImagePopupClickListener(this, skuJsonBean))
        return inflate

    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

}
