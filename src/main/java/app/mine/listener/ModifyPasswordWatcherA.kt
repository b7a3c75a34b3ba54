/*
 * Re-checks the confirm button after every edit. afterTextChanged looks up tv_modify_wo_sure and
 * sets its selected state from activity.isInputValid(). The edited text s is never read. The other
 * two callbacks do nothing.
 */
package app.mine.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ModifyPassWordActivity

class ModifyPasswordWatcherA(private val activity: ModifyPassWordActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val tv = activity.findViewById<TextView>(R.id.tv_modify_wo_sure)
        tv.isSelected = activity.isInputValid()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
