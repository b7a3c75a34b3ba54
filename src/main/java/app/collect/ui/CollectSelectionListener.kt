/*
 * Each time a row's checkbox changes, this recounts the checked products, writes the count into
 * the delete button label and sets the select-all checkbox. That keeps both in step with the
 * select-all branch of CollectBrandFragment.onClick.
 */
package app.collect.ui

import android.widget.CheckBox
import android.widget.TextView
import app.collect.adapter.ProductCollectAdapter
import cn.belreren.black.R

class CollectSelectionListener(private val collectFragment: CollectBrandFragment) : ProductCollectAdapter.OnCheckBoxListener {
    override fun onCheckChanged() {
        // Counting again from zero over the whole list keeps the count right whichever row
        // changed.
        collectFragment.selectedCount = 0
        collectFragment.collectBrandAdapter.products?.forEach {
            if (it.isCheckedBo) {
                collectFragment.selectedCount++
            }
        }
        collectFragment.requireView().findViewById<TextView>(R.id.tv_delete_collect_num).text = StringBuilder()
            .append("取消关注(").append(collectFragment.selectedCount.toString()).append(')').toString()
        // Select-all is ticked only when every product is checked: 5 of 5 ticks it, while 4 of 5
        // clears it.
        collectFragment.requireView().findViewById<CheckBox>(R.id.cb_brand_select).isChecked =
            collectFragment.selectedCount == collectFragment.collectBrandAdapter.products!!.size
    }
}
