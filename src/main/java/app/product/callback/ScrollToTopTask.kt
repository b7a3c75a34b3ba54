/*
 * Runnable that builds the image banner adapter from the product's skuJson list, stores it on the
 * activity and shows the selected SKU's page.
 */
package app.product.callback

import androidx.viewpager.widget.ViewPager
import app.adapter.filter.ProductBannerAdapter
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity

// 初始化图片轮播并定位到选中的规格
class ScrollToTopTask(private val activity: ProductDetailActivity) : Runnable {
    override fun run() {
        activity.imagePagerAdapter = ProductBannerAdapter(activity.mContext,
                activity.productDetail?.skuJson!!,
                activity.mParentView)
        activity.findViewById<ViewPager>(R.id.vp_video_image).adapter = activity.imagePagerAdapter
        // Jumps without animation. The adapter is attached first so that the page index has pages
        // to land on.
        activity.findViewById<ViewPager>(R.id.vp_video_image)
                .setCurrentItem(activity.selectedSkuIndex, false)
    }

}
