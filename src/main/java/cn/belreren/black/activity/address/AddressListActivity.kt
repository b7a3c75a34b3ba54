/*
 * Shows the user's saved addresses and lets them add, edit, delete or set a default address, and,
 * when opened with a certain extra, pick one to send back to the caller. onCreate builds the
 * AddressApi service and wires the views, and every onResume reloads the list through
 * loadAddressList, which passes the rows to setupAdapter. The adapter reports row taps back
 * through bind, which reads the tapped row from the adapter's own addresses list by position.
 * Delete and set-default results go to AddressDeleteCallback and AddressListCallback, and both are
 * given this activity.
 */
package cn.belreren.black.activity.address

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.address.adapter.AddressListAdapter
import app.callback.address.AddressDeleteCallback
import app.callback.address.AddressListCallback
import app.cart.listener.ItemBinder
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.AddressApi
import app.screen.AppUtils
import app.ui.base.BaseActivity

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.bean.address.AddressListBean

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_address_list.*

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AddressListActivity : BaseActivity(), ItemBinder,View.OnClickListener{


    /**
     * lateinit, built in onCreate, so loadAddressList and bind must not run before onCreate has
     * finished.
     */
    private lateinit var addressService: AddressApi
    var adapter: AddressListAdapter? = null
    /**
     * Holds the latest list from the server; it is replaced on each successful load and copied
     * into the adapter by setupAdapter.
     */
    private var addressList: List<AddressListBean> = ArrayList()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Read from the launching intent; in bind, tapping a row returns that address only when this
     * equals "cartOrderAddressValue".
     */
    private var cartOrderAddress: String? = null

    /**
     * Runs on every onResume, so edits made in NewAddressActivity show up on return. Only a
     * response with code 200 changes the screen; a non-empty list replaces the rows and an empty
     * or missing one shows the placeholder text.
     */
    fun loadAddressList() {
        val executeHttp = addressService.getAddressList()
            .doOnSubscribe(loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())

        // On error the observer shows a toast with the exception text; a response whose code is
        // not 200 leaves the screen as it was.
        executeHttp.subscribe(object : BaseObserver<RespMsg<List<AddressListBean>>>(mContext, loadHelper) {
            override fun onNext(t: RespMsg<List<AddressListBean>>) {
                super.onNext(t)
                if (t.code == 200) {
                    if (t.data != null && t.data!!.isNotEmpty()) {
                        address_list_rv.visibility = View.VISIBLE
                        address_list_null_tv.visibility = View.GONE
                        addressList = t.data!!
                        setupAdapter(this@AddressListActivity)
                        adapter!!.notifyDataSetChanged()
                    }
                    // This check is the opposite of the one above, so after a 200 response exactly
                    // one of the list and the placeholder text is visible.
                    if (t.data.isNullOrEmpty()) {
                        address_list_rv.visibility = View.GONE
                        address_list_null_tv.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                showToast("后台异常请检查:$e")
            }
        })
    }

    /**
     * The first call creates the adapter, attaches it and sets this activity as its item binder,
     * then returns; later calls refill the same adapter.
     */
    fun setupAdapter(listActivity: AddressListActivity) {
        // When adapter is null, the run block executes and its Unit result is returned, so the
        // first call ends once the adapter is created; otherwise the existing adapter is refilled
        // below.
        val addressAdapter: AddressListAdapter = adapter
                ?: return run {
                    // The adapter receives the current addressList object itself, not a copy.
                    val adapter = AddressListAdapter(mContext, addressList as MutableList<AddressListBean>)
                    this@AddressListActivity.adapter = adapter
                    address_list_rv.adapter = adapter
                    adapter.itemBinder = this
                }
        // Clearing and refilling in place keeps the adapter instance that the RecyclerView and
        // item binder are bound to.
        val addresses = addressAdapter.addresses
        addresses.clear()
        addresses.addAll(addressList)
        addressAdapter.notifyDataSetChanged()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.return_iv -> finish()
            R.id.toolbar_add_tv -> {
                // Proceeds only when AppUtils.isClickAllowed() returns true; the same check guards
                // every row action.
                if (!AppUtils.isClickAllowed()) return
                val intent = Intent(mContext, NewAddressActivity::class.java)
                startActivity(intent)

            }
        }

    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        // serializeNulls makes Gson write null fields into request bodies instead of leaving them
        // out.
        val gson = GsonBuilder().serializeNulls().create()
        addressService = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .build()
                .create(AddressApi::class.java)

        return_iv.setOnClickListener(this)
        toolbar_add_tv.setOnClickListener(this)
        // The key uses a lower-case "a", and it differs from the value compared in bind.
        cartOrderAddress = intent.getStringExtra("cartOrderaddress")

        layoutManager = LinearLayoutManager(mContext)
        address_list_rv.layoutManager = layoutManager
    }

    override fun onResume() {
        super.onResume()
        loadAddressList()
    }

    @SuppressLint("CheckResult")
    override fun bind(view: View?, position: Int, bean: Any?) {
        // A null view matches no branch, so nothing happens. Every branch indexes
        // adapter.addresses by position, which relies on setupAdapter having created the adapter
        // before any row can be tapped.
        when (view?.id) {
            R.id.address_dele_tv -> {
                if (!AppUtils.isClickAllowed()) return
                // The id and default flag are read before the request is sent, because the
                // callback gets the position and isDefault rather than the row bean.
                val addressId = adapter!!.addresses[position].id
                val isDefault = adapter!!.addresses[position].isDefault
                addressService.deleteReceipt(addressId)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AddressDeleteCallback(this@AddressListActivity, position, isDefault, mContext))
            }
            R.id.address_adapter_et_tv -> {
                if (!AppUtils.isClickAllowed()) return
                val intent = Intent(this@AddressListActivity, NewAddressActivity::class.java)
                intent.putExtra("editAddressType", "editAddress")
                // putExtra needs AddressListBean to be Serializable or Parcelable for this
                // overload to compile.
                intent.putExtra("address", adapter!!.addresses[position])
                startActivity(intent)
            }
            R.id.address_cb -> {
                if (!AppUtils.isClickAllowed()) return
                val addressId = adapter!!.addresses[position].id
                @SuppressLint("CheckResult")
                val execute = addressService.setDefaultReceipt(addressId)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                // The response is handled entirely by AddressListCallback, which is given this
                // activity and the context.
                execute.subscribe(AddressListCallback(this@AddressListActivity, mContext))
            }
            R.id.address_list_cl -> if (AppUtils.isClickAllowed()) {
                //从订单付款过来
                if (cartOrderAddress.equals("cartOrderAddressValue")) {
                    val gson = Gson()
                    val addressBean = adapter!!.addresses[position]
                    // For example, tapping row 2 serializes addresses[2] to JSON, returns it under
                    // "receiptListGson" with result code 101, and then closes this screen.
                    val receiptListGson = gson.toJson(addressBean)
                    val intent = Intent()
                    intent.putExtra("receiptListGson", receiptListGson)
                    setResult(101, intent)
                    finish()
                }
            }
        }
    }
}
