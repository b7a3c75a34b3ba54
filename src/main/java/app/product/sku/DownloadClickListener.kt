/*
 * Shows a download toast and reads the current image number from an indicator shaped
 * "number/total".
 */
package app.product.sku

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

class DownloadClickListener(
    private val context: Context,
    private val textView: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val message = "正在下载"
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

        // 解析当前图片序号，文本格式为"序号/总数"
        val currentText = textView.text.toString()
        val slashIndex = currentText.indexOf("/")
        // For "3/10" the slash is at 1, giving 3; text without a slash makes substring throw.
        val currentImageNumber = currentText.substring(0, slashIndex).toInt()
    }
}
