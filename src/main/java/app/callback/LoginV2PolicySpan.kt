/*
 * Clickable span on LoginActivityV2 that opens AgreementActivity with type 1, where the agreement
 * span uses type 0.
 */
package app.callback

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.belreren.black.AgreementActivity
import cn.belreren.black.activity.LoginActivityV2

class LoginV2PolicySpan(val activity: LoginActivityV2) : ClickableSpan(){
    override fun onClick(widget: View) {
        val intent = Intent(activity.activityContext,AgreementActivity::class.java)
        intent.putExtra("type",1)
        activity.startActivity(intent)
    }

    /**
     * Without the super call the text gets neither ClickableSpan's underline nor its link colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false;
    }
}
