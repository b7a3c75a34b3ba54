package app.home.fragment

import android.view.View
import cn.belreren.black.R
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

/**
 * Builds the home banner pages: each page is item_home_banner, shown by a HomeFragment.BannerHolder.
 */
class BannerHolderCreator : CBViewHolderCreator {
    override fun createHolder(itemView: View): HomeFragment.BannerHolder {
        return HomeFragment.BannerHolder(itemView)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_home_banner
    }
}
