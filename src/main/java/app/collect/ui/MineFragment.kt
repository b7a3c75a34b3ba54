/*
 * Shows the user's profile screen. initData builds a UserApi service, wires the info, order and
 * settings clicks, and reads userType and token stored under "login". userType decides both the
 * order title and the function codes shown in a 4-column grid. hideLoading requests user info
 * while loginData is null; for userType 3 or 4 with a token, it also fetches the customer service
 * list into customServerData. onLazyLoad styles the status and navigation bars around the toolbar.
 */
package app.collect.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.base.fragment.BaseFragment
import app.brand2.BrandView
import app.home.adapter.MineFunctionAdapter
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.base.BaseActivity

import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.mine.MineInfoActivity
import cn.belreren.black.activity.mine.SettingActivity
import cn.belreren.black.activity.order.OrDerListActivity
import cn.belreren.black.bean.user.CustomServerData
import cn.belreren.black.bean.user.LoginData

import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.fragment_mine.*

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MineFragment : BaseFragment(), BrandView, View.OnClickListener {


    /**
     * While this is null, every hideLoading call requests user info again. UserInfoCallback
     * receives this fragment.
     */
    var loginData: LoginData? = null
    /**
     * Set only from a customer-service response with code 200, and left null otherwise.
     */
    var customServerData: CustomServerData? = null

    /**
     * Assigned in initData. The ?. calls in hideLoading do nothing while it is still null.
     */
    var userService: UserApi? = null

    /**
     * Read in initData. 0 or 1 and 3 or 4 select different grids and titles, while other values
     * leave the grid empty.
     */
    private var userType:Int ? = null
    private var token:String ? = null


    private var functionAdapter:MineFunctionAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }
    override fun showLoading() {

    }

    override fun hideLoading() {

        // hideLoading is where this fragment starts its network requests.
        if (loginData==null){
            userService?.getUserInfo()?.subscribeOn(AndroidSchedulers.mainThread())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(UserInfoCallback(this, activity as BaseActivity))
        }
        if (userType == 3 || userType == 4){

            // Without a stored token, the customer service list is never requested.
            token?.let {
                userService?.getCustomerServiceList(it)?.subscribeOn(AndroidSchedulers.mainThread())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :BaseObserver<RespMsg<CustomServerData>>(activity as BaseActivity){

                    override fun onSuccess(respMsg: RespMsg<CustomServerData>) {
                        super.onSuccess(respMsg)
                        if (respMsg.getCode()==200){
                            customServerData = respMsg.getData()


                        }
                    }
                })
            }


        }


    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(view: View) {

        when (view.id) {

            R.id.view_info -> startActivity(Intent(requireContext(), MineInfoActivity::class.java) )

            // The four order entries open OrDerListActivity with the "status" extra set to 0, 2, 3
            // and 4 respectively.
            R.id.ll_order_1 -> {
                var intent = Intent(requireContext(), OrDerListActivity::class.java)
                intent.putExtra("status", 0)
                startActivity(intent)
            }
            R.id.ll_order_2 -> {
                var intent = Intent(requireContext(), OrDerListActivity::class.java)
                intent.putExtra("status", 2)
                startActivity(intent)
            }
            R.id.ll_order_3 -> {
                var intent = Intent(requireContext(), OrDerListActivity::class.java)
                intent.putExtra("status", 3)
                startActivity(intent)
            }
            R.id.ll_order_4 -> {
                var intent = Intent(requireContext(), OrDerListActivity::class.java)
                intent.putExtra("status", 4)
                startActivity(intent)
            }
            R.id.iv_setting -> startActivity(Intent(requireContext(), SettingActivity::class.java) )

            else -> {
            }
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        //retrofit 初始化
        val gson = GsonBuilder().serializeNulls().create()
        val builder = RetrofitHelper.builder
        val client = OkHttpManager.getInstance().builder!!.build()
        builder!!.client(client)
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        val retrofit = builder.build()
        userService = retrofit.create(UserApi::class.java)

        view_info.setOnClickListener(this)


        ll_order_1.setOnClickListener(this)
        ll_order_2.setOnClickListener(this)
        ll_order_3.setOnClickListener(this)
        ll_order_4.setOnClickListener(this)
        iv_setting.setOnClickListener(this)

        // Both values are read once here and are not refreshed later in this fragment.
        userType = ToastUtil.getInt("login", "userType")

        token = ToastUtil.getString("login", "token")


        rv_mine_function.layoutManager = GridLayoutManager(context,4)
        val list  = ArrayList<Int>()

        // Example: userType 1 gives [1, 2, 3, 4, 6, 7], which fills two grid rows (4 cells, then
        // 2). userType 3 gives [1, 6, 7, 5], one full row. Any other value keeps the list empty
        // and the layout's own title.
        if (userType == 0 || userType == 1){

            tv_order.text = "平台采购订单"
            list.add(1)
            list.add(2)
            list.add(3)
            list.add(4)
            list.add(6)
            list.add(7)

        }else if (userType == 3 || userType == 4 ){
            tv_order.text ="采购订单"
            list.add(1)
            list.add(6)
            list.add(7)
            list.add(5)


        }

        // The adapter receives the codes in the order they were added, so that order is the cell
        // order.
        functionAdapter = MineFunctionAdapter(requireContext(),list)
        rv_mine_function.adapter = functionAdapter
    }


    override fun onLazyLoad() {
        // Settings apply at init(), so the second statusBarDarkFont call (dark, 0.2 alpha)
        // overrides the first. titleBar offsets toolbar_mine below the status bar.
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.titleBar(toolbar_mine)
        bar.statusBarDarkFont(true, 0.2f)
        bar.navigationBarDarkIcon(true, 0.2f)
        bar.init()
    }

}
