/*
 * Handles the follow-brand response. On code 200 it marks the collection icon selected, sets the
 * label to the followed text and toasts success. Any other code toasts the server message and
 * leaves the icon and label unchanged.
 */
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

class FollowBrandCallback(val activity: BrandActivity, context: BaseActivity, loadHelper: LoadingController) : BaseObserver<RespMsg<*>>(context, loadHelper) {


    override fun onNext(respMsg: RespMsg<*>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            val ivBrandCollection = activity.findViewById<ImageView>(R.id.iv_brand_collection)
            // The selected flag is the follow state, and UnfollowBrandCallback clears it on
            // success.
            ivBrandCollection.isSelected = true
            ToastUtil.show("关注成功", activity.mContext)
            val tvBrandBrand = activity.findViewById<TextView>(R.id.tv_brand_brand)
            tvBrandBrand.text = "已关注"
        } else {
            ToastUtil.show(respMsg.msg, activity.mContext)
        }
    }

}
