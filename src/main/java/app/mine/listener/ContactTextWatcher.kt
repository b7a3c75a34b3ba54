/*
 * Keeps the selected state of tv_modify_sure in step with et_contact: it is selected while the
 * field holds any text, including spaces only, and cleared when the field is empty. Only
 * afterTextChanged acts, and it rereads the view rather than using s.
 */
package app.mine.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ContactActivity

/**
 * 联系人或联系电话文本变化监听。
 */
class ContactTextWatcher(private val activity: ContactActivity) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        activity.findViewById<TextView>(R.id.tv_modify_sure).isSelected = !(activity.findViewById<EditText>(R.id.et_contact).text.isNullOrEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
