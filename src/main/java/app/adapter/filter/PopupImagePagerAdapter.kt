/*
 * Feeds a ViewPager one full-size ImageView per SKU, loaded from that SKU's main image. Each page
 * object is the image view itself: instantiateItem adds it to the container and destroyItem
 * removes it.
 */
package app.adapter.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.viewpager.widget.PagerAdapter
import app.glide.ImageLoader
import cn.belreren.black.bean.product.ProductDetailNew

/**
 * 大图浏览: 每页一张 SKU 主图, 点击图片关闭弹窗。
 */
class PopupImagePagerAdapter(
    val context: Context,
    val popupWindow: PopupWindow?,
    val skuList: List<ProductDetailNew.SkuJsonBean>
) : PagerAdapter() {

    override fun getCount(): Int = skuList.size

    /**
     * instantiateItem returns the view as the page object, so an identity check matches each page
     * to its view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        ImageLoader.loadWithOptions(imageView, skuList[position].mainImg, ImageLoader.thumbOptions)
        // popupWindow may be null, and then a tap on the image does nothing.
        imageView.setOnClickListener { popupWindow?.dismiss() }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
