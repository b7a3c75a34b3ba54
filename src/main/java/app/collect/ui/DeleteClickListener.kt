/*
 * Handles a single row's cancel request from CollectAdapter by asking for confirmation in the same
 * centered, 75%-wide dialog used for bulk cancel.
 */
package app.collect.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import app.collect.adapter.CollectAdapter
import app.ui.CustomDialog
import app.screen.AppUtils
import cn.belreren.black.R

class DeleteClickListener(val fragment: CollectFragment) : CollectAdapter.DeleteListener {
    /**
     * The title count is fixed at 1; cancel dismisses the dialog, and confirm passes this row's
     * position to CollectItemClickListener.
     */
    override fun onDeleteCollect(position: Int) {
        val builder = CustomDialog(fragment.hostContext, R.layout.dialog_delete_tip)
        builder.show()
        builder.setDialogGravity(Gravity.CENTER)
        builder.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        val title = builder.findViewById<TextView>(R.id.tv_title)
        title?.text = "确定要取消收藏的这"+1+"款商品吗？"
        builder.setViewClickListener(R.id.tv_cancel, DialogDismissListener(builder))
        builder.setViewClickListener(R.id.tv_confirm, CollectItemClickListener(fragment,position,builder))
    }
}
