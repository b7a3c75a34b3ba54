/*
 * Clickable span in the login text that opens AgreementActivity with type 0; the policy span opens
 * the same screen with type 1.
 */
package app.callback

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.belreren.black.AgreementActivity
import cn.belreren.black.activity.LoginActivity

class LoginAgreementSpan(val activity: LoginActivity) : ClickableSpan(){
    override fun onClick(widget: View) {
        val intent = Intent(activity.activityContext,AgreementActivity::class.java)
        intent.putExtra("type",0)
        activity.startActivity(intent)
    }

    /**
     * Without the super call the text gets neither ClickableSpan's underline nor its link colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false;
    }
}
