/*
 * Handles the send-code response. On code 200 it toasts success and starts a one-second interval
 * whose ticks go to ModifyPassWordCountdownObserver on the main thread. Otherwise it toasts the
 * server message. Errors go only to BaseObserver, because onError is not overridden here.
 */
package app.mine.listener

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.ui.LoadingController
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ModifyPasswordSendCodeCallback(private val activity: ModifyPassWordActivity, host: BaseActivity, controller: LoadingController) : BaseObserver<Any?>(host, controller) {
    override fun onSuccess(t: Any?) {
        val respMsg = t as RespMsg<*>
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            activity.showToast("发送成功")
            // Any countdown that is still running is disposed first, so a second send cannot leave
            // two timers ticking on the activity.
            activity.disposable?.dispose()
            activity.disposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ModifyPassWordCountdownObserver(activity))
        } else {
            activity.showToast(respMsg.msg.toString())
        }
    }
}
