/*
 * Observer for the custom-server request. On code 200 it stores the response data in the
 * MineFragment's customServerData; any other code leaves the field unchanged.
 */
package app.collect.ui

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.user.CustomServerData

class CustomServerCallback(private val fragment: MineFragment, activity: BaseActivity) : BaseObserver<RespMsg<CustomServerData>>(activity) {
    override fun onNext(resp: RespMsg<CustomServerData>) {
        super.onNext(resp)
        if (resp.code == 200) {
            fragment.customServerData = resp.data
        }
    }
}
