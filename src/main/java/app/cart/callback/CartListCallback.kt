/*
 * Turns a 200 cart-list reply into flat adapter rows for CartFragment and switches between the
 * list views and the empty-cart views. Each supplier becomes a header row (viewType 1001), then
 * one row per dist (1002) that carries the supplier's fields, then a blank footer row (1003). The
 * rows are appended to the adapter's items, a RefreshRunnable is posted to the RecyclerView, and
 * the total is recomputed. A non-200 code shows the server message.
 */
package app.cart.callback

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.cart.CartListBaen

/**
 * 描述：购物车数据
 **/
class CartListCallback(
    val fragment: CartFragment,
    activity: BaseActivity,
    loadingController: LoadingController,
) : BaseObserver<RespMsg<*>>(activity, loadingController) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            // When data is null, nothing changes and the views keep their current visibility.
            if (respMsg.data != null) {
                // The data is cast to CartListBaen without a check, so any other type throws
                // ClassCastException.
                if (!(respMsg.data as CartListBaen).list.isNullOrEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.cart_empty_bv).visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.cat_pick_tv).visibility =
                        View.GONE
                    fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cat_fam_bottom_cl).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.cart_toolbar_edit_tv).visibility =
                        View.VISIBLE
                    val cartList = respMsg.data as CartListBaen
                    // For example, supplier A with 2 dists and supplier B with 1 dist give
                    // A-header, 2 dist rows, A-footer, B-header, 1 dist row, B-footer, which is 7
                    // rows.
                    val rows = ArrayList<CartListBaen.ListBean>()
                    for (supplier in cartList.list) {
                        supplier.viewType = 1001
                        rows.add(supplier)

                        for (dist in supplier.dists) {
                            val row = CartListBaen.ListBean(dist)
                            row.viewType = 1002
                            // Each dist row copies its supplier's id, type and name, so the row
                            // holds them without looking back at its header; the name goes into
                            // invalidationName.
                            row.supplierId = supplier.supplierId//supplierId
                            row.type = supplier.type//type
                            row.invalidationName = supplier.name //name
                            rows.add(row)
                        }
                        val footer = CartListBaen.ListBean()
                        footer.viewType = 1003
                        rows.add(footer)
                    }
                    // addAll appends rather than replaces. If cartAdapter or its items is null,
                    // the built rows are dropped.
                    fragment.cartAdapter?.items?.addAll(rows)
                    // RefreshRunnable runs later on the view's message queue, after this method
                    // has returned.
                    fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).post(
                        RefreshRunnable(fragment)
                    )
                    fragment.updateTotal()

                } else {
                    // An empty or null list shows the empty-cart views and hides the list, the
                    // bottom bar and the edit action.
                    fragment.requireView().findViewById<TextView>(R.id.cart_empty_bv).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.cat_pick_tv).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).visibility =
                        View.GONE
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cat_fam_bottom_cl).visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.cart_toolbar_edit_tv).visibility =
                        View.GONE
                }
            }

        } else {
            fragment.showToast(respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.showToast("购物车后台异常请检查:$e")
    }

}
