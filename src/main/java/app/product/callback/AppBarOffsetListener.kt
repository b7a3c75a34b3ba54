/*
 * Restyles the product detail header as the app bar moves. When fully collapsed, it paints a white
 * content scrim, shows the tab row, gives the back button a transparent-border background and
 * tints its icon with color_333333. At every other offset, it clears the scrim, hides the tabs,
 * uses the gray-border background and tints the icon with searchTextBackColor. All views are
 * looked up on the activity on each callback, so nothing is kept between calls.
 */
package app.product.callback

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import kotlin.math.abs

// 滚动时调整标题栏样式
class AppBarOffsetListener(private val activity: ProductDetailActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The drawable is loaded again on every callback, and each branch below dereferences it
        // with !!, so a missing ic_back_white resource throws NullPointerException.
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_back_white)
        // 完全展开时
        if (verticalOffset == 0) {
            activity.findViewById<CollapsingToolbarLayout>(R.id.clt_toolbar).setContentScrim(null)
            activity.findViewById<TabLayout>(R.id.tl_action).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_back)
                    .setBackgroundResource(R.drawable.bg_gray_border_round)
            // 着色返回图标
            val backView = activity.findViewById<ImageView>(R.id.iv_back)
            val backIcon = icon!!
            val color = ContextCompat.getColor(activity.currentActivity, R.color.searchTextBackColor)
            // Tinting goes through DrawableCompat.wrap so that setTint also takes effect on older
            // API levels.
            val wrappedDrawable = DrawableCompat.wrap(backIcon)
            DrawableCompat.setTint(wrappedDrawable, color)
            backView.setImageDrawable(wrappedDrawable)
        } else {
            // AppBarLayout reports offsets from 0 down to -totalScrollRange, so the absolute value
            // is compared. With a range of 400, an offset of -150 stays in this partly collapsed
            // branch, and only -400 reaches the collapsed one.
            if (abs(verticalOffset) < activity.findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange) {
                activity.findViewById<CollapsingToolbarLayout>(R.id.clt_toolbar).setContentScrim(null)
                activity.findViewById<TabLayout>(R.id.tl_action).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.iv_back)
                        .setBackgroundResource(R.drawable.bg_gray_border_round)
                val backView = activity.findViewById<ImageView>(R.id.iv_back)
                val backIcon = icon!!
                val color = ContextCompat.getColor(activity.currentActivity, R.color.searchTextBackColor)
                val wrappedDrawable = DrawableCompat.wrap(backIcon)
                DrawableCompat.setTint(wrappedDrawable, color)
                backView.setImageDrawable(wrappedDrawable)
            } else {
                // Fully collapsed: an opaque white scrim covers the area behind the toolbar.
                activity.findViewById<CollapsingToolbarLayout>(R.id.clt_toolbar).setContentScrimColor(
                        ContextCompat.getColor(activity.currentActivity, R.color.white))
                activity.findViewById<TabLayout>(R.id.tl_action).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_back)
                        .setBackgroundResource(R.drawable.bg_trans_border_round)
                val backView = activity.findViewById<ImageView>(R.id.iv_back)
                val backIcon = icon!!
                val color = ContextCompat.getColor(activity.currentActivity, R.color.color_333333)
                val wrappedDrawable = DrawableCompat.wrap(backIcon)
                DrawableCompat.setTint(wrappedDrawable, color)
                backView.setImageDrawable(wrappedDrawable)
            }
        }
    }
}
