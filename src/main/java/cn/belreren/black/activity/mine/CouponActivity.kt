/*
 * Shows the "my coupons" screen. It sets the layout directly with setContentView rather than the
 * base initLayout, applies an immersive title bar, and adds or re-shows the platform coupon
 * fragment under the tag "platformCoupon". Tab changes and the back button go to listeners that
 * receive this activity.
 */
package cn.belreren.black.activity.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.mine.listener.CouponBackClickListener
import app.mine.listener.CouponTabListener
import app.ui.base.BaseActivity
import cn.belreren.black.R
import app.collect.ui.CouponFragment2
import kotlinx.android.synthetic.main.activity_coupon.*
import com.gyf.immersionbar.ImmersionBar

//我的优惠券
class CouponActivity:BaseActivity(){
    //优惠券碎片
    var couponFragment: Fragment? = null
    //平台券碎片
    var platformFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        //设置沉浸式标题栏
        val immersionBar = ImmersionBar.with(this)
        //初始化状态栏
        immersionBar.fitsSystemWindows(false)
        // With fitsSystemWindows off, titleBar pads tb_coupon by the status bar height so the
        // title is not drawn under the status bar.
        immersionBar.titleBar(tb_coupon)
        immersionBar.statusBarDarkFont(true,0.2f)
        immersionBar.navigationBarDarkIcon(true,0.2f)
        immersionBar.init()

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        //首先检查要显示或隐藏的Fragment是否已经被实例化了，没有的话就实例化，并且添加到Activity里面
        platformFragment = fragmentManager.findFragmentByTag("platformCoupon")
        // After recreation the manager still holds the tagged fragment, so showing it avoids
        // adding a duplicate into fl_coupon.
        if(platformFragment == null){
            platformFragment = CouponFragment2()
            fragmentTransaction.add(R.id.fl_coupon,platformFragment!!,"platformCoupon")
        }else{
            fragmentTransaction.show(platformFragment!!)
        }
        fragmentTransaction.commit()
        //添加Tab切换事件
        tl_action.addOnTabSelectedListener(CouponTabListener(this))
        //返回事件
        rl_back.setOnClickListener(CouponBackClickListener(this))
    }
}
