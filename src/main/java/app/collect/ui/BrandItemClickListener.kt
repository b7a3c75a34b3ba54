/*
 * Confirms removal of one collected brand. It reads the brandId at the bound adapter position,
 * closes the dialog, and passes a type 3 request to cancelCollect with true and that position.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog
import cn.belreren.black.bean.collect.CollectReq

class BrandItemClickListener(
    private val fragment: CollectBrandFragment,
    private val position: Int,
    private val dialog: CustomDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cancelReq = CollectReq()
        cancelReq.type = 3
        cancelReq.id = fragment.collectBrandAdapter!!.products?.get(position)!!.brandId
        dialog.dismiss()
        fragment.cancelCollect(cancelReq, true, position)
    }
}
