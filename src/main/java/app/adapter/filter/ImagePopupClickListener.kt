/*
 * Opens a full-screen pager of a product's SKU images when a banner view is clicked. onClick reads
 * the SKU list, parent view and context from the owning ProductBannerAdapter and builds a
 * PopupWindow that it keeps on the shared PopupHelper. It then finds the clicked SKU's position,
 * wires the pager, page indicator, download and dismiss listeners, and shows the window at the
 * bottom of the parent view.
 */
package app.adapter.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.product.sku.DismissClickListener
import app.product.sku.DownloadClickListener
import app.product.sku.PageIndicatorListener
import app.product.sku.PopupHelper
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.widget.CustomViewPager

class ImagePopupClickListener(val owner: ProductBannerAdapter, val sku: ProductDetailNew.SkuJsonBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        val helper = PopupHelper
        val skuList = owner.skuList
        val image = sku.mainImg
        val parentView = owner.parentView
        val mContext = owner.context
        val popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_up_image, null, false)
        val statusBarHeight = ToastUtil.getStatusBarHeight(mContext)
        // The context must be a BaseActivity, or this cast throws ClassCastException; after it,
        // mContext is used as a BaseActivity.
        val navigationBarHeight = ToastUtil.getNavigationBarHeight(mContext as BaseActivity)
        // Adds both system bar heights to the display height so the black window can cover the
        // whole screen, including the bars.
        val height = mContext.resources.displayMetrics.heightPixels + statusBarHeight + navigationBarHeight
        helper.popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
        helper.popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        val viewPager = popupView.findViewById<CustomViewPager>(R.id.vp_product_images_detail)
        val tvPosition = popupView.findViewById<TextView>(R.id.tv_product_image_index)
        val tvDownload = popupView.findViewById<ImageView>(R.id.tv_product_download)
        // With clipping off, the window may extend beyond the screen area it would otherwise be
        // held inside, which the enlarged height needs.
        helper.popupWindow?.isClippingEnabled = false
        // Linear search for the first SKU whose mainImg equals the clicked one; with no match the
        // loop ends with index equal to skuList.size.
        var index = 0
        for (skuData in skuList) {
            if (skuData.mainImg == image) {
                break
            } else {
                index++
            }
        }
        // Fills PopupHelper.format with a 1-based position and the total, e.g. the third of five
        // SKUs gives 3 and 5.
        tvPosition.text = String.format(helper.format, index + 1, skuList.size)
        tvDownload.setOnClickListener(DownloadClickListener(mContext, tvPosition))
        val pagerAdapter = PopupImagePagerAdapter(
            mContext,
            helper.popupWindow, skuList
        )
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(PageIndicatorListener(tvPosition, skuList))
        popupView.setOnClickListener(DismissClickListener)
        // Set after the adapter is attached, so the pager opens on the clicked image.
        viewPager.currentItem = index
        helper.popupWindow!!.showAtLocation(parentView, Gravity.BOTTOM, 0, 0)
    }
}
