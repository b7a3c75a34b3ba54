package app.brand

import app.ui.brand.BrandPagerAdapter
import cn.belreren.black.activity.brand.BrandActivity

class BrandRetryListener(val activity: BrandActivity) : BrandPagerAdapter.OnNotifyListener {

    /**
     * When the pager adapter notifies, the brand activity refreshes through loadCartCount.
     */
    override fun onNotify() {
        activity.loadCartCount()
    }
}
