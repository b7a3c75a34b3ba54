/*
 * Handles the server reply to an order request from the product detail screen. A 200 reply closes
 * any open SKU dialog and opens CartOrderActivity with the reply data. Any other code shows the
 * reply message as a toast.
 */
package app.product.callback

import android.content.Intent
import app.util.ToastUtil
import com.google.gson.Gson
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.CartOrderActivity
import cn.belreren.black.activity.product.ProductDetailActivity

class CartOrderCallback(private val activity: ProductDetailActivity, baseActivity: BaseActivity, loadingController: LoadingController?) : BaseObserver<Any>(baseActivity, loadingController) {
    override fun onSuccess(resultData: Any) {
        val cartOrder = resultData as RespMsg<Any>
        super.onSuccess(cartOrder)
        if (cartOrder.code == 200) {
            if (activity.skuDialog != null && activity.skuDialog!!.isShowing) {
                activity.skuDialog!!.dismiss()
            }
            val intent = Intent(activity.currentActivity, CartOrderActivity::class.java)
            // The data is serialized with Gson into the cartGson extra, so CartOrderActivity
            // receives a JSON string rather than an object.
            val cartGson = Gson().toJson(cartOrder.data)
            intent.putExtra("cartGson", cartGson)
            activity.startActivity(intent)
        } else {
            ToastUtil.show(cartOrder.msg, activity.mContext)
        }

    }
}
