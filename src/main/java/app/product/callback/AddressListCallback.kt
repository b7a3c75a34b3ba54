/*
 * Handles the address-list response for ProductDetailActivity. On code 200 it scans the list for
 * entries marked default, copies each one's fields into the "address" group through ToastUtil and
 * sets the activity's addressId. Once the scan is done, it checks the data again and clears the
 * group if the data is null or empty. A list with entries but none marked default leaves earlier
 * stored values as they are.
 */
package app.product.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.address.AddressListBean

/**
 * Callback for the address list. It stores the default address under the "address" info group and
 * clears that group when the list is empty or missing.
 */
class AddressListCallback(private val activity: ProductDetailActivity, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            if (respMsg.data != null && (respMsg.data as List<AddressListBean>).isNotEmpty()) {
                if (!(respMsg.data as Collection<AddressListBean>?).isNullOrEmpty()) {
                    val addressBeans = respMsg.data as List<AddressListBean>
                    // every default address is saved in turn, the last one wins
                    for (bean in addressBeans) {
                        if (bean.isDefault == 1) {
                            // The activity's addressId takes the county id. The entry's own id
                            // goes under the "addressId" key two lines below.
                            activity.addressId = bean.countyId
                            ToastUtil.putString("address", "name", bean.name)
                            ToastUtil.putString("address", "phone", bean.phone)
                            ToastUtil.putString("address", "areaName", bean.areaName)
                            ToastUtil.putString("address", "addressKey", bean.address)
                            ToastUtil.putString("address", "addressId", bean.id)
                            ToastUtil.putString("address", "countyId", bean.countyId.toString())
                        }
                    }
                }
            }
            // This runs after the default-address scan, whether or not that branch ran. It is the
            // only path that removes stored address values.
            if ((respMsg.data as List<AddressListBean>?).isNullOrEmpty()) {
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
                ToastUtil.clear("address")
            }
        }
    }

    /**
     * On a failed request the stored "address" group is left untouched. Only a toast with the
     * exception text is shown.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("后台异常请检查:$e")
    }
}
