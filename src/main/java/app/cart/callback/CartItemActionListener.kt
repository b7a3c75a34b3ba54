/*
 * Turns each cart-row interaction reported by CartAdapter into changes on the shared CartFragment:
 * check flags on rows of the adapter's item list, local quantities, dialogs kept in fragment
 * fields, and RxJava requests through cartService or userService. Check handlers group rows by
 * matching type and supplierId and update isCheckedBo or isInvalidatCheckedBo. They then call
 * fragment.updateTotal() and post a full adapter refresh. Server replies are not handled here;
 * each request is subscribed with a separate observer object that receives the fragment and the
 * values it needs. Handlers that use !! on cartAdapter, activity or the dialog views throw if
 * those are absent.
 */
package app.cart.callback

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.adapter.CartAdapter
import app.screen.AppUtils
import app.ui.CustomDialog
import app.ui.base.BaseActivity
import app.ui.dialog.ConvertDialogFragment
import app.util.display.DisplayUtils
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CartListBaen
import cn.belreren.black.fragment.cart.ModifyRemarksConvertListener
import unnamed.CartDeleteClickListener
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Adapter-side action dispatcher for [CartFragment]. Each callback handles one user
 * interaction from a cart line item.
 */
class CartItemActionListener(@JvmField val fragment: CartFragment) : CartAdapter.CartActionListener {
    /**
     * Runs the detail request only when AppUtils.isClickAllowed() returns true; with no cartService
     * the chain is skipped and nothing is sent.
     */
    override fun onSkuClick(position: Int, cartId: String, spuId: String, skuId: String, qty: Int) {
        if (AppUtils.isClickAllowed()) {
            // The request body holds only spuId and skuId; position, cartId and qty go to
            // ProductDetailObserver for use when the reply arrives.
            val map = HashMap<String, Any>()
            map["spuId"] = spuId
            map["skuId"] = skuId
            fragment.cartService?.getProductDetail(map)
                    ?.doOnSubscribe(fragment.dialog)
                    ?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(ProductDetailObserver(fragment, position, cartId, spuId, skuId, qty,
                            fragment.activity as BaseActivity, fragment.dialog))
        }
    }

    override fun onRemarksClick(position: Int, cartIdStr: String, remarksStr: String) {
        // Same click guard as onSkuClick, so a rejected tap opens no dialog.
        if (AppUtils.isClickAllowed()) {
            ConvertDialogFragment().apply {
                layoutId = R.layout.dialog_product_remark
                // The fragment keeps this dialog in remarkDialog, replacing any earlier one.
                fragment.remarkDialog = this
                // ModifyRemarksConvertListener receives the row position, cart id and current
                // remark text.
                listener = ModifyRemarksConvertListener(fragment, position, cartIdStr, remarksStr)
                // activity!! throws if the fragment is no longer attached.
                showDialog(fragment.activity!!.supportFragmentManager, "dialog")
                bottom = false
                val screenWidth = DisplayUtils.getScreenWidth(fragment.hostContext)
                // Width is 70% of the screen width and height is 30% of display heightPixels; a
                // 1080 by 2400 screen gives 756 by 720.
                width = (screenWidth * 0.7).toInt()
                height = (fragment.hostContext.resources.displayMetrics.heightPixels * 0.3).toInt()
            }
        }
    }

    override fun onItemCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean) {
        // Starts true, so a null or empty item list leaves it true and the second loop finds
        // nothing to set.
        var isAllGoodsChecked = true
        fragment.cartAdapter?.items?.let {
            for (row in it) {
                // When checking, any unchecked row of the same group outside viewTypes 1001 and
                // 1003 ends the scan and keeps the group's 1001 row as it is.
                if (isChecked) {
                    if (item.type == row.type && item.supplierId == row.supplierId
                            && row.viewType != 1001 && row.viewType != 1003) {
                        if (!row.isCheckedBo) {
                            isAllGoodsChecked = false
                            break
                        }
                    }

                } else {
                    // When unchecking, the first same-group row with viewType 1001 is cleared and
                    // the scan stops; no other row is touched.
                    if (item.type == row.type && item.supplierId == row.supplierId && row.viewType == 1001) {
                        row.isCheckedBo = false
                        isAllGoodsChecked = false
                        break
                    }
                }
            }
        }

        // Example: a group holding one viewType 1001 row and two other rows, both with isCheckedBo
        // true, gets its 1001 row set true; if either were false it stays unchanged.
        if (isAllGoodsChecked) {
            fragment.cartAdapter?.items?.let {
                for (row in it) {
                    if (item.type == row.type && item.supplierId == row.supplierId && row.viewType == 1001) {
                        row.isCheckedBo = true
                    }
                }
            }
        }

        // Called after every flag write above, so it sees the final state of the group.
        fragment.updateTotal()

        // The refresh is posted to the RecyclerView's queue, so it runs after the current handler
        // returns instead of inside it.
        fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).post { fragment.cartAdapter?.notifyDataSetChanged() }
    }

    /**
     * Every row of the group, including its viewType 1001 and 1003 rows, takes the new value; no
     * row is skipped.
     */
    override fun onShopCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean) {
        fragment.cartAdapter?.items?.let {
            for (row in it) {
                if (item.type == row.type && item.supplierId == row.supplierId) {
                    row.isCheckedBo = isChecked
                }
            }
        }

        fragment.updateTotal()

        fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).post { fragment.cartAdapter?.notifyDataSetChanged() }
    }

    /**
     * Mirrors onItemCheckChanged with isInvalidatCheckedBo in place of isCheckedBo; the same
     * viewType 1001 and 1003 rules apply.
     */
    override fun onGoodsCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean) {
        var isAllGoodsChecked = true
        fragment.cartAdapter?.items?.let {
            for (row in it) {
                if (isChecked) {
                    if (item.type == row.type && item.supplierId == row.supplierId
                            && row.viewType != 1001 && row.viewType != 1003) {
                        if (!row.isInvalidatCheckedBo) {
                            isAllGoodsChecked = false
                            break
                        }
                    }

                } else {
                    if (item.type == row.type && item.supplierId == row.supplierId && row.viewType == 1001) {
                        row.isInvalidatCheckedBo = false
                        isAllGoodsChecked = false
                        break
                    }
                }
            }
        }

        if (isAllGoodsChecked) {
            fragment.cartAdapter?.items?.let {
                for (row in it) {
                    if (item.type == row.type && item.supplierId == row.supplierId && row.viewType == 1001) {
                        row.isInvalidatCheckedBo = true
                    }
                }
            }
        }

        fragment.updateTotal()

        fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).post { fragment.cartAdapter?.notifyDataSetChanged() }
    }

    /**
     * Counterpart of onShopCheckChanged for isInvalidatCheckedBo, setting it on every row of the
     * group.
     */
    override fun onInvalidCheckChanged(position: Int, isChecked: Boolean, item: CartListBaen.ListBean) {
        fragment.cartAdapter?.items?.let {
            for (row in it) {
                if (item.type == row.type && item.supplierId == row.supplierId) {
                    row.isInvalidatCheckedBo = isChecked
                }
            }
        }
        fragment.updateTotal()

        fragment.requireView().findViewById<RecyclerView>(R.id.car_fam_rv).post { fragment.cartAdapter?.notifyDataSetChanged() }
    }

    override fun onCartItemDelete(position: Int, cartIdStr: String) {
        // A new CustomDialog is built on every call and stored in tipDialog, replacing the
        // reference to any earlier one.
        fragment.tipDialog = CustomDialog(fragment.hostContext, R.layout.layou_cart_delete_dialog)
        fragment.tipDialog!!.setDialogGravity(Gravity.CENTER)
        // show() comes before setSize and the view lookups; the !! below throw if the layout lacks
        // any of the three ids.
        fragment.tipDialog?.show()
        fragment.tipDialog?.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val messageView = fragment.tipDialog?.findViewById<TextView>(R.id.cart_dialog_message_tv)
        val ok = fragment.tipDialog?.findViewById<TextView>(R.id.cart_dialog_delete_tv)
        val cancel = fragment.tipDialog?.findViewById<TextView>(R.id.cart_dialog_cancel_tv)
        ok!!.visibility = View.VISIBLE
        messageView!!.visibility = View.VISIBLE
        cancel!!.visibility = View.VISIBLE
        messageView.text = "确定删除商品？"
        ok.text = "确认"
        cancel.text = "取消"
        // The tip dialog's own pair: cancel closes tipDialog, confirm deletes this cart id.
        fragment.tipDialog?.findViewById<View>(R.id.cart_dialog_cancel_tv)!!.setOnClickListener(DismissSecondDialogListener(fragment))
        fragment.tipDialog?.findViewById<View>(R.id.cart_dialog_delete_tv)!!.setOnClickListener(
                ConfirmDeleteCartIdListener(fragment, cartIdStr))
    }

    override fun onInvalidItemDelete(position: Int, item: CartListBaen.ListBean) {
        // Built once and kept in clearInvalidDialog; later calls only show it again.
        if (fragment.clearInvalidDialog == null) {
            fragment.clearInvalidDialog = CustomDialog(fragment.hostContext, R.layout.layou_cart_delete_dialog)
            fragment.clearInvalidDialog!!.setDialogGravity(Gravity.CENTER)
            fragment.clearInvalidDialog?.show()
            fragment.clearInvalidDialog?.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val messageView = fragment.clearInvalidDialog?.findViewById<TextView>(R.id.cart_dialog_message_tv)
            val ok = fragment.clearInvalidDialog?.findViewById<TextView>(R.id.cart_dialog_delete_tv)
            val cancel = fragment.clearInvalidDialog?.findViewById<TextView>(R.id.cart_dialog_cancel_tv)
            ok!!.visibility = View.VISIBLE
            messageView!!.visibility = View.VISIBLE
            cancel!!.visibility = View.VISIBLE
            messageView.text = "确定是否清除所有失效商品？"
            ok.text = "确认"
            cancel.text = "取消"
            // Cancel and confirm both use CartDeleteClickListener, told apart only by the first
            // argument: 0 for cancel, 1 for confirm.
            fragment.clearInvalidDialog?.findViewById<View>(R.id.cart_dialog_cancel_tv)!!.setOnClickListener(
                    CartDeleteClickListener(0, fragment))

            fragment.clearInvalidDialog?.findViewById<View>(R.id.cart_dialog_delete_tv)!!.setOnClickListener(
                    CartDeleteClickListener(1, fragment))
        } else {
            // Reuses the texts and listeners set on the first build; nothing is set again.
            fragment.clearInvalidDialog!!.show()
        }
    }

    override fun onQuantityChange(position: Int, cartIdStr: String, isAdd: Boolean) {
        if (isAdd) {
            // Increment only while stock exceeds productQty: stock 5 and qty 4 becomes 5; stock 5
            // and qty 5 shows a toast and qty stays 5.
            if (fragment.cartAdapter!!.items[position].distItem!!.stock > fragment.cartAdapter!!.items[position].distItem!!.productQty) {
                fragment.cartAdapter!!.items[position].distItem!!.productQty += 1
                fragment.cartAdapter?.items?.let {
                    for (row in it) {
                        // isMoqBo is set on every row in the list, not only the one at position.
                        row.isMoqBo = true
                    }
                }
                fragment.cartAdapter?.notifyDataSetChanged()
            } else {
                fragment.showToast("库存不足")
            }
        } else {
            // Decrement stops at 1: qty 1 shows a toast and returns before any request is sent;
            // qty 2 becomes 1.
            if (fragment.cartAdapter!!.items[position].distItem!!.productQty <= 1) {
                fragment.showToast("商品数量不可以再减啦！")
                return
            }
            fragment.cartAdapter!!.items[position].distItem!!.productQty -= 1
            // The lowered quantity is kept: with moq 3, qty 3 becomes 2, a toast shows the moq,
            // every row gets isMoqBo false, and 2 is sent below.
            if (fragment.cartAdapter!!.items[position].distItem!!.productQty < fragment.cartAdapter!!.items[position].distItem!!.moq) {
                fragment.showToast(StringBuilder("该商品最少起订量为")
                        .append(fragment.cartAdapter!!.items[position].distItem!!.moq).toString())
                fragment.cartAdapter?.items?.let {
                    for (row in it) {
                        row.isMoqBo = false
                    }
                }
                fragment.cartAdapter?.notifyDataSetChanged()
            }
        }
        // Read after the branches above, so it holds the new quantity, or the unchanged one when
        // the stock check failed.
        val quantity = fragment.cartAdapter!!.items[position].distItem!!.productQty
        val map = HashMap<String, Any>()
        map["cartId"] = cartIdStr
        map["productQty"] = quantity

        // The host context is cast to BaseActivity, which throws ClassCastException if it is not
        // one.
        fragment.cartService?.modifyCartCount(map)
                ?.subscribeOn(AndroidSchedulers.mainThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CartQtyCallback(fragment, cartIdStr, quantity, fragment.hostContext as BaseActivity))

        // Runs here whatever the request's outcome; the reply itself goes to CartQtyCallback.
        fragment.updateTotal()
    }

    override fun onCouponSelected(position: Int, couponId: String, isCanGet: Boolean, item: CartListBaen.ListBean) {
        // Only couponId goes into the request; CartDeleteObserver handles the reply and receives
        // fragment.dialog, the same object passed to doOnSubscribe.
        val map = HashMap<String, Any?>()
        map["couponId"] = couponId
        // With no userService nothing is requested.
        fragment.userService?.getCoupon(map)
                ?.doOnSubscribe(fragment.dialog)
                ?.subscribeOn(AndroidSchedulers.mainThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CartDeleteObserver(fragment, fragment.hostContext as BaseActivity,
                        fragment.dialog))
    }
}
