/*
 * Shows the shopping cart. onViewCreated builds the Retrofit services and a CartAdapter wired to
 * CartItemActionListener and to this fragment as ItemBinder; initViews then loads the rows and
 * refreshes the badge. The adapter's item list is the shared state: updateTotal, settle and
 * deleteChecked each scan it for goods rows (viewType 1002) and read their distItem and tick.
 * editMode switches the bottom button between settling and batch delete, and deletes go through a
 * confirm dialog. Server answers go to callback classes that are given this fragment.
 */
package app.cart.callback

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brand2.BrandView
import app.base.fragment.BaseFragment
import app.cart.adapter.CartAdapter
import app.cart.listener.ItemBinder
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import app.network.api.UserApi
import app.product.sku.ProductSkuDialog
import app.screen.AppUtils
import app.ui.CustomDialog
import app.ui.base.BaseActivity
import app.ui.dialog.ConvertDialogFragment
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.cart.BodyCartDeleteCartsBean
import cn.belreren.black.bean.cart.BodySettlementBean
import cn.belreren.black.bean.cart.CartBodySettlementListBean
import cn.belreren.black.bean.cart.CartListBaen
import cn.belreren.black.bean.product.ProductDetailNew
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 购物车 (tab 2 of HomeActivity). Rows come from CartListCallback (1001 supplier, 1002 goods,
 * 1003 footer); the row actions are handled by CartItemActionListener.
 */
class CartFragment : BaseFragment(), BrandView, View.OnClickListener, ItemBinder {

    /**
     * A public field for Java callers; it is null until onViewCreated builds it, so every use here
     * goes through a safe call.
     */
    @JvmField
    var cartAdapter: CartAdapter? = null

    /**
     * Both services come from one Retrofit made in onViewCreated; before that they are null, and
     * each request call here then does nothing.
     */
    var cartService: CartApi? = null
    var userService: UserApi? = null

    // SKU picker of the last row whose SKU was changed
    var skuDialog: ProductSkuDialog? = null
    var productDetail: ProductDetailNew? = null

    // 备注弹层
    var editText: EditText? = null
    var remarkDialog: ConvertDialogFragment? = null

    // 单个删除 / 批量删除 / 清除失效商品 弹层
    var tipDialog: CustomDialog? = null
    var deleteDialog: CustomDialog? = null
    @JvmField
    var clearInvalidDialog: CustomDialog? = null

    // true while the toolbar is in edit (batch delete) mode
    private var editMode = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart
    }

    /**
     * Runs on each resume, that is whenever the cart page is shown: reloads the list (and so the
     * total) and the badge count, as an order may have taken goods out of the cart meanwhile.
     */
    override fun initViews() {
        loadCartList()
        // The badge refresh goes through the host activity, so it does nothing when that is not a
        // HomeActivity.
        loadCartCount()
    }

    override fun onLazyLoad() {
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDefaultRetrofit builds a new Retrofit on every call, so it is taken once and shared
        // by both services.
        val retrofit = RetrofitHelper.getInstance().getDefaultRetrofit()
        cartService = retrofit.create(CartApi::class.java)
        userService = retrofit.create(UserApi::class.java)

        cartAdapter = CartAdapter(requireContext(), mutableListOf())
        cartAdapter?.listener = CartItemActionListener(this)
        // The fragment is also the adapter's ItemBinder, so bind below receives goods-row taps
        // with their positions.
        cartAdapter?.itemBinder = this
        val recyclerView = view.findViewById<RecyclerView>(R.id.car_fam_rv)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = cartAdapter

        // All four controls share onClick, which switches on the view id.
        view.findViewById<TextView>(R.id.cart_toolbar_edit_tv).setOnClickListener(this)
        view.findViewById<TextView>(R.id.cat_pick_tv).setOnClickListener(this)
        view.findViewById<CheckBox>(R.id.cat_fam_totalprice_cb).setOnClickListener(this)
        view.findViewById<TextView>(R.id.cat_fam_settlement_tv).setOnClickListener(this)
    }

    /**
     * Clears the rows, then asks the server for the cart; CartListCallback appends the new rows.
     */
    fun loadCartList() {
        // Clearing before the request means a slow or failed load leaves an empty list rather than
        // stale rows.
        cartAdapter?.items?.clear()
        cartAdapter?.notifyDataSetChanged()
        // An empty map is sent as the parameters; the same dialog goes to doOnSubscribe and to
        // CartListCallback.
        cartService?.getCartList(HashMap())
                ?.doOnSubscribe(dialog)
                ?.subscribeOn(AndroidSchedulers.mainThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CartListCallback(this, activity as BaseActivity, dialog))
    }

    /**
     * 刷新购物车角标
     */
    fun loadCartCount() {
        (activity as? HomeActivity)?.refreshCartCount()
    }

    /**
     * Sums price x quantity of the ticked goods rows (invalid goods, type "1", never count) and
     * ticks the select-all box when every such row is ticked.
     */
    fun updateTotal() {
        var total = 0.0
        var allChecked = true
        var goodsCount = 0
        cartAdapter?.items?.forEach {
            // Only goods rows count: rows of other view types, invalid goods and rows without
            // distItem are left out of both the sum and the all-ticked test.
            if (it.viewType == 1002 && it.type != "1" && it.distItem != null) {
                goodsCount++
                if (it.isCheckedBo) {
                    val dist = it.distItem!!
                    // The activity price is used only when isActivity is 1, startAct is non-zero
                    // and discountType is not 2. For example, with purchasePrice 30,
                    // activityPurchasePrice 25 and quantity 2, the row adds 50 under an activity
                    // and 60 otherwise.
                    val price = if (dist.isActivity == 1 && dist.startAct != 0 && dist.discountType != 2) {
                        dist.activityPurchasePrice
                    } else {
                        dist.purchasePrice
                    }
                    total += price * dist.productQty
                } else {
                    allChecked = false
                }
            }
        }
        // When the fragment has no view, the total is computed but not shown.
        val root = view ?: return
        // Two decimals in the default locale, for example 59.999 shows as ¥60.00.
        root.findViewById<TextView>(R.id.cat_fam_total_money_tv).text = "¥" + String.format("%.2f", total)
        // With no countable goods rows the box stays unticked, even though allChecked is still
        // true.
        root.findViewById<CheckBox>(R.id.cat_fam_totalprice_cb).isChecked = goodsCount > 0 && allChecked
    }

    /**
     * 批量删除购物车
     */
    fun deleteCarts(body: BodyCartDeleteCartsBean) {
        // Unlike loading and settling, no loading dialog is shown here and the callback is given
        // none.
        cartService?.deleteCarts(body)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CartDeleteCallback(this, activity as BaseActivity))
    }

    /**
     * 结算: the ticked goods rows go to settlementCart; CartOrderCallback opens CartOrderActivity.
     */
    private fun settle() {
        // Each ticked valid goods row becomes one entry with sort 0, copying its cart and product
        // ids, quantity, remarks and add date.
        val body = CartBodySettlementListBean()
        cartAdapter?.items?.forEach {
            if (it.viewType == 1002 && it.type != "1" && it.isCheckedBo && it.distItem != null) {
                val dist = it.distItem!!
                val item = BodySettlementBean()
                item.cartId = dist.cartId
                item.skuId = dist.skuId
                item.spuId = dist.spuId
                item.productQty = dist.productQty
                item.remarks = dist.remarks
                item.addDate = dist.addDate
                item.sort = 0
                body.mapList.add(item)
            }
        }
        // When nothing is ticked, a toast asks the user to choose goods and no request is sent.
        if (body.mapList.isEmpty()) {
            showToast("请选择要结算的商品")
            return
        }
        cartService?.settleCart(body)
                ?.doOnSubscribe(dialog)
                ?.subscribeOn(AndroidSchedulers.mainThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CartOrderCallback(this, activity as BaseActivity, dialog))
    }

    /**
     * 编辑模式: the ticked goods rows are deleted after the confirm dialog.
     */
    private fun deleteChecked() {
        // Unlike settle, invalid goods (type 1) may be deleted, so only the view type, the tick
        // and distItem are checked.
        val body = BodyCartDeleteCartsBean()
        cartAdapter?.items?.forEach {
            if (it.viewType == 1002 && it.isCheckedBo && it.distItem != null) {
                body.cartIds.add(it.distItem!!.cartId)
            }
        }
        if (body.cartIds.isEmpty()) {
            showToast("请选择要删除的商品")
            return
        }
        deleteDialog = CustomDialog(hostContext, R.layout.layou_cart_delete_dialog)
        deleteDialog!!.setDialogGravity(Gravity.CENTER)
        deleteDialog?.show()
        // The width is 75% of the screen, for example 810 px on a 1080 px screen.
        deleteDialog?.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        deleteDialog?.findViewById<TextView>(R.id.cart_dialog_message_tv)?.text = "确定删除选中的商品？"
        deleteDialog?.findViewById<TextView>(R.id.cart_dialog_delete_tv)?.text = "确认"
        deleteDialog?.findViewById<TextView>(R.id.cart_dialog_cancel_tv)?.text = "取消"
        deleteDialog?.findViewById<View>(R.id.cart_dialog_cancel_tv)!!.setOnClickListener(DismissFirstDialogListener(this))
        // The confirm listener holds this body, so ticks changed while the dialog is open do not
        // change which carts are deleted.
        deleteDialog?.findViewById<View>(R.id.cart_dialog_delete_tv)!!.setOnClickListener(ConfirmDeleteCartListener(this, body))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cart_toolbar_edit_tv -> {
                // Edit mode only relabels the toolbar and bottom button and hides the total; the
                // ticks carry over between modes.
                editMode = !editMode
                (v as TextView).text = if (editMode) "完成" else "编辑"
                requireView().findViewById<TextView>(R.id.cat_fam_settlement_tv).text = if (editMode) "删除" else "结算"
                requireView().findViewById<View>(R.id.cat_fam_total_ll).visibility = if (editMode) View.INVISIBLE else View.VISIBLE
            }
            R.id.cat_pick_tv -> {
                val intent = Intent(hostContext, HomeActivity::class.java)
                intent.putExtra("showFragmentType", "homeFragment")
                startActivity(intent)
            }
            R.id.cat_fam_totalprice_cb -> {
                // The box's new state goes to every valid row, including rows of other view types.
                // updateTotal then resyncs the box, which falls back to unticked when there are no
                // goods rows.
                val checked = (v as CheckBox).isChecked
                cartAdapter?.items?.forEach {
                    if (it.type != "1") {
                        it.isCheckedBo = checked
                    }
                }
                cartAdapter?.notifyDataSetChanged()
                updateTotal()
            }
            R.id.cat_fam_settlement_tv -> {
                // The tap is dropped when AppUtils.isClickAllowed returns false.
                if (!AppUtils.isClickAllowed()) return
                if (editMode) deleteChecked() else settle()
            }
        }
    }

    /**
     * Row body (content_rl) of a goods row: opens the product detail.
     */
    override fun bind(item: View?, position: Int, data: Any?) {
        // An out-of-range position or a missing adapter ends the call; invalid goods and rows
        // without distItem open no detail.
        val dist: CartListBaen.ListBean = cartAdapter?.items?.getOrNull(position) ?: return
        if (dist.distItem == null || dist.type == "1") return
        val intent = Intent(hostContext, ProductDetailActivity::class.java)
        intent.putExtra("sup_id", dist.distItem!!.spuId)
        intent.putExtra("sku_id", dist.distItem!!.skuId)
        startActivity(intent)
    }

    override fun showLoading() {
    }

    /**
     * Called when the cart tab is shown; the page's resume (initViews) reloads the list.
     */
    override fun hideLoading() {
    }
}
