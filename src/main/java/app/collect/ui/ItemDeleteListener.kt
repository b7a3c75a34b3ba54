/*
 * Opens the confirm dialog for removing a single row in CollectBrandFragment. The dialog is
 * centred, 75% of the screen wide and titled for one brand. Its cancel button goes to
 * CancelClickListener, and its confirm button goes to BrandItemClickListener along with the row
 * position.
 */
package app.collect.ui

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import app.collect.adapter.ProductCollectAdapter
import app.ui.CustomDialog
import app.screen.AppUtils
import cn.belreren.black.R

class ItemDeleteListener(private val collectFragment: CollectBrandFragment) : ProductCollectAdapter.OnDeleteListener {
    override fun onDelete(position: Int) {
        val dialog = CustomDialog(collectFragment.hostContext, R.layout.dialog_delete_tip)
        dialog.show()
        dialog.setDialogGravity(Gravity.CENTER)
        dialog.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), WRAP_CONTENT)
        val title =
            dialog.findViewById<TextView>(R.id.tv_title)
        // The title is set only when the layout holds tv_title; otherwise it is left as it was.
        if (title != null) {
            title.text = "确定要取消关注这1个品牌吗？"
        }

        dialog.setViewClickListener(
            R.id.tv_cancel,
            CancelClickListener(dialog)
        )
        dialog.setViewClickListener(
            R.id.tv_confirm,
            BrandItemClickListener(collectFragment, position, dialog)
        )
    }
}
