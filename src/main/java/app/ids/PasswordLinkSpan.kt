/*
 * A clickable text span on the activation screen. A tap opens ModifyPassWordActivity, stores the
 * account and two fixed values in the activationName store through ToastUtil, and closes the
 * activation screen.
 */
package app.ids

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util.ToastUtil
import cn.belreren.black.ActivationActivity
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import android.content.Intent

class PasswordLinkSpan(private val activity: ActivationActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(activity.context, ModifyPassWordActivity::class.java)
        activity.startActivity(intent)
        ToastUtil.putString("activationName", "activationAccount", activity.account)
        ToastUtil.putString("activationName", "activationType", "0")
        ToastUtil.putString("activationName", "activationKey", "activationValue")
        activity.finish()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Because super is not called, the link colour is not applied either, so the span keeps
        // the look of the text around it.
        ds.isUnderlineText = false
    }
}
