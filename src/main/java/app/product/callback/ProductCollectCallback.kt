/*
 * Handles the collect response. Code 200 marks tv_collection as selected and confirms with a
 * toast. Any other code shows the server's message.
 */
package app.product.callback

import android.widget.TextView
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductDetailActivity

class ProductCollectCallback(private val activity: ProductDetailActivity, baseActivity: BaseActivity, loadingController: LoadingController) :
    BaseObserver<RespMsg<*>>(baseActivity, loadingController) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            val tvCollection = activity.findViewById<TextView>(R.id.tv_collection)
            // The selected state is what ProductDetailCallback sets from collectStatus and what
            // ProductUncollectCallback clears.
            tvCollection.isSelected = true
            ToastUtil.show("收藏成功", activity.mContext)
        } else {
            ToastUtil.show(respMsg.msg, activity.mContext)
        }
    }
}
