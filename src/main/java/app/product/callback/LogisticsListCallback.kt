package app.product.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.address.LogisticsListBean

/**
 * Callback for the logistics list. It stores the default entry's id and company under the
 * "logistics" info group and clears that group when the list is empty or missing.
 */
class LogisticsListCallback(private val activity: ProductDetailActivity, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            if (respMsg.data != null && (respMsg.data as List<LogisticsListBean>).isNotEmpty()) {
                if (!(respMsg.data as Collection<LogisticsListBean>?).isNullOrEmpty()) {
                    val logisticsListBeans = respMsg.data as List<LogisticsListBean>
                    // every default logistics entry is saved in turn, the last one wins
                    for (bean in logisticsListBeans) {
                        if (bean.isDefault == 1) {
                            ToastUtil.putString("logistics", "logisticsId", bean.id)
                            ToastUtil.putString("logistics", "company", bean.company)
                        }
                    }
                }
            }
            if ((respMsg.data as List<LogisticsListBean>?).isNullOrEmpty()) {
                ToastUtil.clear("logistics")
                ToastUtil.clear("logistics")
            }
        }
    }

    /**
     * Failures are shown as a toast that includes the exception's text.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("后台异常请检查:$e")
    }
}
