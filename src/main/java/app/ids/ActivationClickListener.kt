/*
 * Handles a click on the activation screen by asking the user service to complete the first login,
 * wrapping the request in the activity's loading helper and passing the reply to
 * ActivationLoginCallback on the main thread.
 */
package app.ids

import android.view.View
import cn.belreren.black.ActivationActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class ActivationClickListener(private val activity: ActivationActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.userService.completeFirstLogin()
            .compose(activity.loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ActivationLoginCallback(
                    activity, activity.mContext,
                    activity.loadHelper
                )
            )
    }
}
