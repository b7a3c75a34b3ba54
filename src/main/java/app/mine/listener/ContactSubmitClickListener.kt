/*
 * Handles the submit button on ContactActivity, which edits either the contact name or the service
 * phone through the same et_contact field, depending on contactType. A blank field shows a toast
 * and stops there. Otherwise the trimmed text goes into a one-entry map that is sent to
 * userService. The result is delivered to ContactEditCallback for the name or ContactPhoneCallback
 * for the phone.
 */
package app.mine.listener

import android.view.View
import android.widget.EditText
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ContactActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 联系人或者联系电话提交按钮点击事件监听。
 */
class ContactSubmitClickListener(
        private val activity: ContactActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // contactType 1 edits the name and 2 edits the phone. Any other value makes the click do
        // nothing.
        when (activity.contactType) {
            1 -> {
                // isNullOrBlank rejects input made only of whitespace, so the trimmed value sent
                // is never empty.
                if (activity.findViewById<EditText>(R.id.et_contact).text.isNullOrBlank()) {
                    ToastUtil.show("请填写联系人", activity.currentActivity)
                    return
                }
                val contacts = activity.findViewById<EditText>(R.id.et_contact).text.toString().trim()
                val map = HashMap<String, Any?>()
                map["contacts"] = contacts
                activity.userService.updateContacts(map)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ContactEditCallback(activity, activity.currentActivity))
            }
            2 -> {
                if (activity.findViewById<EditText>(R.id.et_contact).text.isNullOrBlank()) {
                    ToastUtil.show("请填写联系人电话", activity.currentActivity)
                    return
                }
                val contacts = activity.findViewById<EditText>(R.id.et_contact).text.toString().trim()
                val map = HashMap<String, Any?>()
                // The phone number is read from the same et_contact view and sent under the
                // servicePhone key.
                map["servicePhone"] = contacts
                activity.userService.updateServicePhone(map)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ContactPhoneCallback(activity, activity.currentActivity))
            }
        }
    }

}
