/*
 * On the keyboard's search action, it copies the et_search text into orderReqParam.search and
 * reruns the current status filter through onStatusSelected. It returns true to consume the
 * action. Other actions return false.
 */
package app.order.detail

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.order.OrDerListActivity

class OrderSearchEditorListener(private val activity: OrDerListActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.orderReqParam.search = activity.findViewById<EditText>(R.id.et_search).text.toString()
            activity.onStatusSelected(activity.orderReqParam.status)

            true
        } else {
            false
        }
    }
}
