/*
 * Handles the confirm tap of the bulk-removal dialog. It joins the checked products' spuIds into
 * one comma-separated id for a type 0 CollectReq, closes the dialog, then hands the request to the
 * fragment's cancelCollect with fromFooter false and position -1.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog
import cn.belreren.black.bean.collect.CollectReq

/**
 * Confirm handler for bulk removal on CollectFragment. It rebuilds deleteIds from the
 * checked products.
 */
class CollectConfirmClickListener(
    private val collectFragment: CollectFragment,
    private val dialog: CustomDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        collectFragment.deleteIds = ArrayList<String>()
        val stringBuilder = StringBuilder()
        val products = collectFragment.collectAdapter.products
        if (products != null) {
            for (data in products) {
                if (data.isCheckedBo) {
                    collectFragment.deleteIds.add(data.spuId)
                    stringBuilder.append(data.spuId).append(",")
                }
            }
        }
        // This drops the trailing comma left by the loop: ids a and b build "a,b," and become
        // "a,b".
        val delIds = stringBuilder.substring(0, stringBuilder.length - 1)
        val req = CollectReq()
        req.type = 0
        req.id = delIds
        dialog.dismiss()
        collectFragment.cancelCollect(req, false, -1)
    }
}
