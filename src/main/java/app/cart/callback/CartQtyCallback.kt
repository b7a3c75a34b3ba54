package app.cart.callback

import androidx.recyclerview.widget.RecyclerView
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg

/**
 * 描述：购物车修改数量
 **/
class CartQtyCallback(
    val fragment: CartFragment,
    val cartId: String,
    val qty: Int,
    activity: BaseActivity
) : BaseObserver<RespMsg<*>>(activity) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            var flag = true
            // Only the first row whose dist cartId matches gets the new quantity. The flag turns
            // false when a row matches, and updateTotal runs only in that case.
            for (item in fragment.cartAdapter?.items.orEmpty()) {
                if (item.distItem?.cartId == cartId) {
                    item.distItem?.productQty = qty
                    flag = false
                    break
                }
            }
            if (!flag) {
                fragment.updateTotal()
            }
            // The refresh is posted whether or not a row matched. Non-200 codes change nothing.
            fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).post(
                OwnerRefreshRunnable(this)
            )
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("购物车修改数量后台异常请检查:$e")
    }

}
