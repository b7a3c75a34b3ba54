/*
 * Adapts the coupon adapter's receive callback into navigation. It opens BrandActivity and passes
 * the received couponId under the brandId extra.
 */
package app.collect.ui

import android.content.Intent
import app.adapter.filter.CouponAdapter
import cn.belreren.black.activity.brand.BrandActivity

class CouponBrandClickListener(private val fragment: CouponFragment) : CouponAdapter.OnReceiveListener {
    override fun onReceive(couponId: String) {
        val intent = Intent(fragment.requireContext(), BrandActivity::class.java)
        intent.putExtra("brandId", couponId)
        fragment.startActivity(intent)
    }
}
