/*
 * Confirms the bulk delete of collected brands. It collects every checked brand's id into the
 * fragment's deleteIds list and into a comma-joined string, closes the dialog, and sends one type
 * 3 request through cancelCollect with false and -1.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog
import cn.belreren.black.bean.collect.CollectReq

class BrandConfirmClickListener(
    private val fragment: CollectBrandFragment,
    private val dialog: CustomDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val idBuilder = StringBuilder()
        // A fresh list on each click keeps ids from an earlier confirm out of this one.
        fragment.deleteIds = ArrayList<String>()
        //选择要删除的收藏
        val brands = fragment.collectBrandAdapter?.products
        if (brands != null) {
            for (brand in brands) {
                if (brand.isCheckedBo) {
                    fragment.deleteIds.add(brand.brandId)
                    idBuilder.append(brand.brandId).append(",")
                }
            }
        }
        // Drops the trailing comma, so checked ids a and b give "a,b".
        val productIds = idBuilder.substring(0, idBuilder.length - 1)
        dialog.dismiss()
        val collectReq =
            CollectReq().apply {
                this.type = 3
                this.id = productIds
            }
        fragment.cancelCollect(collectReq, false, -1)
    }
}
