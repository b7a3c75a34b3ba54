/*
 * Any check change on the product list, on or off, calls switchLayout; isChecked is not passed on.
 */
package app.product.callback

import android.widget.CompoundButton
import cn.belreren.black.activity.product.ProductListActivity

// 勾选状态变化监听
class CheckChangeListener(private val activity: ProductListActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.switchLayout(activity)
    }
}
