/*
 * Opens the screen that matches a tapped home banner's scene, passing that banner's id or url as
 * an intent extra. Unknown or null scenes, and website banners whose url fails the checks, open
 * nothing.
 */
package app.helper

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Patterns
import cn.belreren.black.H5Activity
import cn.belreren.black.activity.brand.BrandActivity
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.activity.product.ProductListActivity
import cn.belreren.black.bean.home.HomeBanner

/**
 * Banner的路由处理
 */
object BannerRouter {

    /**
     * Banner点击事件处理
     *
     * @param mContext Context
     * @param banner HomeBanner
     */
    fun route(mContext: Context, banner: HomeBanner) {

        // A null value or scene matches no branch below, so the tap is ignored.
        val scene = banner.value?.scene

        val intent = Intent()

        when (scene) {
            "detail" -> {
                intent.setClass(mContext, ProductDetailActivity::class.java)
                intent.putExtra("sup_id", banner.value?.spuId)
                // The product page is opened with an empty sku id and only the product id.
                intent.putExtra("sku_id", "")
                mContext.startActivity(intent)
            }
            "productList" -> {
                intent.setClass(mContext, ProductListActivity::class.java)
                intent.putExtra("activityId", banner.value?.activityId)
                Log.i("nane_", "2021/11/26:activityIdStr 3333 =${banner.value?.activityId}")
                // The list screen gets empty menu, classify and search extras, so it is filtered
                // by the activity id alone.
                intent.putExtra("menu_id", "")
                intent.putExtra("fistClassifyPosition", "")
                intent.putExtra("classify_name", "")
                intent.putExtra("search_content", "")
                mContext.startActivity(intent)
            }
            "brand" -> {
                intent.setClass(mContext, BrandActivity::class.java)
                intent.putExtra("brandId", banner.value?.brandId)
                mContext.startActivity(intent)
            }

            "webSite" -> {
                // The url must match the platform's web-url pattern and also contain "http", so a
                // bare domain such as "example.com" opens nothing.
                if (Patterns.WEB_URL.matcher(banner.value?.url).matches()
                    && (banner.value?.url!!.contains("http") || banner.value?.url!!.contains("https"))) {
                    val intent = Intent(mContext, H5Activity::class.java)
                    intent.putExtra("url", banner.value?.url)
                    mContext.startActivity(intent)
                }
            }
        }
    }

}
