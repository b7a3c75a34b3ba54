/*
 * Confirms removal of one collected product. It reads the spuId at the bound adapter position,
 * closes the dialog, and passes a type 0 request to cancelCollect with true and that position.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog
import cn.belreren.black.bean.collect.CollectReq

class CollectItemClickListener(
    private val fragment: CollectFragment,
    private val position: Int,
    private val dialog: CustomDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val collectReq = CollectReq()
        collectReq.type = 0
        collectReq.id = fragment.collectAdapter!!.products?.get(position)!!.spuId
        dialog.dismiss()
        fragment.cancelCollect(collectReq, true, position)
    }
}
