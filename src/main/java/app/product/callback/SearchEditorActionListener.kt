/*
 * Runs a fresh product search when the keyboard's search action is pressed in the product list. It
 * hides the keyboard, shows the refresh spinner, resets paging and loads page 1 with the typed
 * text.
 */
package app.product.callback

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.helper.KeyboardUtils
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductListActivity

// 搜索键盘监听
class SearchEditorActionListener(private val activity: ProductListActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(activity.findViewById<EditText>(R.id.et_search), activity.currentActivity)
            activity.findViewById<SwipeRefreshLayout>(R.id.sl_refresh).setRefreshing(true)
            activity.hasReachedEnd = false
            activity.mRequest.search = activity.findViewById<EditText>(R.id.et_search).text.toString()
            activity.mRequest.pageNum = 1
            activity.dialog.dismissDelayed()
            activity.loadProducts()
            // Returning true consumes the search action.
            return true
        }
        // Other actions return false so that the system handles them as usual.
        return false
    }
}
