/*
 * Reacts to an add-to-cart response: code 200 toasts a success message and calls dismissDelayed on
 * the host's dialog, while code 400 toasts the server's message.
 */
package app.brand.list

import cn.jalmevo.base.bean.RespMsg

import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil

class AddCartCallback(val host: BrandFragment2, activity: BaseActivity, loadingController: LoadingController) :
  BaseObserver<RespMsg<*>>(activity, loadingController) {
  override fun onSuccess(respMsg: RespMsg<*>) {
    super.onSuccess(respMsg)
    if (respMsg.code == 200) {
      ToastUtil.show("添加成功", host.hostContext)
      host.dialog.dismissDelayed()
    } else if (respMsg.code == 400) {
      // A null msg, or any code other than 200 or 400, shows nothing.
      if (respMsg.msg != null) {
        ToastUtil.show(respMsg.msg, host.hostContext)
      }
    }
  }
}
