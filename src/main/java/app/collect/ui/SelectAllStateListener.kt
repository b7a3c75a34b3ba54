/*
 * Keeps the fragment's selection count, cancel label and select-all box in line with the adapter
 * after any row's check changes.
 */
package app.collect.ui

import app.collect.adapter.CollectAdapter
import kotlinx.android.synthetic.main.fragment_product_collection.*

class SelectAllStateListener(private val fragment: CollectFragment) : CollectAdapter.CheckListener {
    // Recounts from scratch: 3 of 5 checked gives a label count of 3 and an unchecked box, and an
    // empty list gives 0 == 0, which checks it.
    override fun onCheckChanged() {
        fragment.selectedCount = 0
        fragment.collectAdapter.products?.let {
            for (data in it) {
                if (data.isCheckedBo) {
                    fragment.selectedCount++
                }
            }
        }
        fragment.tv_delete_collect_num.text =
            "取消收藏(${fragment.selectedCount})"
        fragment.cb_product_select.isChecked = fragment.selectedCount == fragment.collectAdapter.products!!.size
    }
}
