/*
 * Closes the product detail screen when the attached view is clicked, by finishing the activity.
 */
package app.product.callback

import android.view.View
import cn.belreren.black.activity.product.ProductDetailActivity

// 关闭界面按钮
class CloseClickListener(private val activity: ProductDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }

}
