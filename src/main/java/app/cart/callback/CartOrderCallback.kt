/*
 * On a 200 checkout reply, clears the ToastUtil entry keyed "CartOrderNamey", serializes the reply
 * data with Gson, and opens CartOrderActivity with that JSON. Any other code shows the server
 * message.
 */
package app.cart.callback

import android.content.Intent
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.CartOrderActivity
import com.google.gson.Gson

/**
 * 描述：购物车结算
 **/
class CartOrderCallback(
    val fragment: CartFragment,
    activity: BaseActivity,
    loadingController: LoadingController,) :
    BaseObserver<RespMsg<*>>(activity, loadingController) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            ToastUtil.clear("CartOrderNamey")
            val intent = Intent(fragment.hostContext, CartOrderActivity::class.java)
            // The receiver reads the "cartGson" extra as a JSON string; Gson writes null data as
            // "null".
            intent.putExtra("cartGson", Gson().toJson(respMsg.data))
            fragment.startActivity(intent)
        } else {
            fragment.showToast(respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("购物车结算后台异常请检查:$e")
    }

}
