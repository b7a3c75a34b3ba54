/*
 * A clickable text span for the login screen that opens AgreementActivity with the extra "type"
 * set to 0 and is drawn without a link underline.
 */
package app.callback

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.belreren.black.AgreementActivity
import cn.belreren.black.activity.LoginActivityV3

class AgreementSpan(val activity: LoginActivityV3) : ClickableSpan() {
    override fun onClick(view: View) {
        val intent = Intent(activity.currentActivity, AgreementActivity::class.java)
        intent.putExtra("type", 0)
        activity.startActivity(intent)
    }

    /**
     * Super is not called, so the default link colour is not applied either.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
    }
}
