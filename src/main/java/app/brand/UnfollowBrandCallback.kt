package app.brand

import app.ui.base.BaseActivity
import app.ui.LoadingController
import app.net.callback.BaseObserver
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.brand.BrandActivity
import android.widget.ImageView
import android.widget.TextView
import app.util.ToastUtil

/**
 * Handles the unfollow response. Only a 200 code resets the icon and label; other codes leave
 * both unchanged and show the server message.
 */
class UnfollowBrandCallback(val activity: BrandActivity, context: BaseActivity, loadHelper: LoadingController) : BaseObserver<RespMsg<*>>(context, loadHelper) {

    override fun onNext(respMsg: RespMsg<*>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            val ivBrandCollection = activity.findViewById<ImageView>(R.id.iv_brand_collection)
            ivBrandCollection.isSelected = false
            val tvBrandBrand = activity.findViewById<TextView>(R.id.tv_brand_brand)
            tvBrandBrand.text = "关注"
            ToastUtil.show("取消成功", activity.mContext)
        } else {
            ToastUtil.show(respMsg.msg, activity.mContext)
        }
    }
}
