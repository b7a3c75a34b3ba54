/*
 * Feeds the brand-detail response to BrandActivity: code 200 with data shows the brand info, and
 * any other code toasts the server message.
 */
package app.brand

import app.ui.base.BaseActivity
import app.net.callback.BaseObserver
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.brand.BrandActivity
import cn.belreren.black.bean.product.BrandDetailInfo

class BrandDetailCallback(val activity: BrandActivity, context: BaseActivity) : BaseObserver<RespMsg<*>>(context) {

    override fun onNext(respMsg: RespMsg<*>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            // A 200 with null data is ignored, so the screen keeps whatever it showed before.
            if (respMsg.data != null) {

                activity.showBrandInfo(respMsg.data as BrandDetailInfo)
            }
        } else {
            activity.showToast(respMsg.msg.toString())
        }
    }
}
