package app.collect.ui

import android.content.Intent
import app.adapter.filter.CouponAdapter
import app.util.display.DisplayUtils
import cn.belreren.black.HomeActivity

class CouponHomeClick(private val owner: CouponFragment2) : CouponAdapter.OnReceiveListener {

    override fun onReceive(couponId: String) {
        val currentTimeMillis = System.currentTimeMillis()
        // Click guard shared through DisplayUtils.lastClickTime
        val allowed: Boolean
        // A click 500 ms or more after DisplayUtils.lastClickTime passes; a faster one is dropped.
        // Either moves the stamp to now.
        if (currentTimeMillis - DisplayUtils.lastClickTime >= 500) {
            DisplayUtils.lastClickTime = currentTimeMillis
            allowed = true
        } else {
            DisplayUtils.lastClickTime = currentTimeMillis
            allowed = false
        }
        if (allowed) {
            val intent = Intent(owner.hostContext, HomeActivity::class.java)
            intent.putExtra("showFragmentType", "homeFragment")
            owner.startActivity(intent)
        }
    }
}
