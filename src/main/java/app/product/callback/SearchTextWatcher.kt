/*
 * Reloads the full product list with an empty search whenever the search box is cleared. Non-empty
 * text triggers nothing here; searching with text happens through the keyboard search action.
 */
package app.product.callback

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.helper.KeyboardUtils
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductListActivity

// 搜索框文本框监听
class SearchTextWatcher(private val activity: ProductListActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the string "null" through Kotlin's toString, so it does not
        // count as empty.
        if (s.toString().isEmpty()) {
            KeyboardUtils.hideKeyboard(activity.findViewById<EditText>(R.id.et_search), activity.currentActivity)
            activity.findViewById<SwipeRefreshLayout>(R.id.sl_refresh).setRefreshing(true)
            activity.hasReachedEnd = false
            activity.mRequest.search = ""
            activity.mRequest.pageNum = 1
            activity.dialog.dismissDelayed()
            activity.loadProducts()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

}
