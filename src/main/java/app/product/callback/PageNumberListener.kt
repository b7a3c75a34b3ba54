/*
 * Keeps the banner's page counter text in step with the selected ViewPager page; scrolling and
 * scroll state changes are ignored.
 */
package app.product.callback

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.text.TextUtils2
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity

// 图片轮播页码
class PageNumberListener(private val activity: ProductDetailActivity) : ViewPager.OnPageChangeListener {
    @SuppressLint("MissingSuperCall")
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) {
        val tv_number_navigation = activity.findViewById<TextView>(R.id.tv_number_navigation)
        val sb = TextUtils2.newBuilderForText(tv_number_navigation, "tv_number_navigation")
        // Position is zero-based, so the counter shows position + 1 over the number of skuJson
        // entries. Position 2 with five entries reads 3/5.
        val text = sb.append(position + 1).append('/')
                .append(activity.productDetail?.skuJson?.size)
        tv_number_navigation.text = text.toString()
    }

    override fun onPageScrollStateChanged(position: Int) = Unit

}
