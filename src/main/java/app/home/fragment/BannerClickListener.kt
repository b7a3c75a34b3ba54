/*
 * Opens the tapped banner by passing fragment.banners[position] to BannerRouter with the
 * fragment's host context.
 */
package app.home.fragment

import app.helper.BannerRouter
import com.bigkoo.convenientbanner.listener.OnItemClickListener

class BannerClickListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(position: Int) {
        //点击
        val banner = fragment.banners[position]
        BannerRouter.route(fragment.hostContext, banner)
    }
}
