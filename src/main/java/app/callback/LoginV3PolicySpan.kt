/*
 * Clickable span on LoginActivityV3 that opens AgreementActivity with type 1, the value the other
 * policy spans use.
 */
package app.callback

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.belreren.black.AgreementActivity
import cn.belreren.black.activity.LoginActivityV3

class LoginV3PolicySpan(val activity: LoginActivityV3) : ClickableSpan(){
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
