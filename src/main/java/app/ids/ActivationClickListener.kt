package app.ids

import android.view.View
import cn.belreren.black.ActivationActivity
import w.a.m.a.a_2

class ActivationClickListener(private val activity: ActivationActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click sends a new completeFirstLogin request; ActivationLoginCallback handles the
        // reply.
        activity.userService.completeFirstLogin()
            .a(activity.loadHelper)
            .b(a_2.a())
            .a(a_2.a())
            .a(
                ActivationLoginCallback(
                    activity, activity.mContext,
                    activity.loadHelper
                )
            )
    }
}
