package app.home.fragment

import app.helper.BannerRouter

class BannerClickListener(private val fragment: HomeFragment) : v.c.a.g.b {
    override fun a(position: Int) {
        //点击
        val banner = fragment.banners[position]
        BannerRouter.route(fragment.hostContext, banner)
    }
}
