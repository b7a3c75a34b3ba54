/*
 * Applies a successful unfavourite response to the CollectFragment. It removes the deleted
 * products from the adapter's list and lowers the fragment's selectedCount. It then rewrites the
 * delete button label with the new count, and ticks the select-all box only when that count equals
 * the number of rows left. A single-row delete uses the given position, and a batch delete uses
 * the spuIds in the fragment's deleteIds as they stand when the response arrives. Both paths end
 * with a success toast.
 */
package app.collect.ui

import android.widget.CheckBox
import android.widget.TextView
import app.net.callback.BaseObserver
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg

/**
 * 删除成功 回调 目前还未处理失败的消息
 */
class CollectDeleteCallback(
    private val page: CollectFragment,
    private val isSingleItem: Boolean,
    private val position: Int,
    activity: BaseActivity,
    dialog: LoadingController?
) : BaseObserver<RespMsg<*>>(activity, dialog) {

    /**
     * When isSingleItem is true, one row at position is removed; when false, every product whose
     * spuId deleteIds lists is removed.
     */
    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (isSingleItem) {
            page.collectAdapter.notifyItemRemoved(position)
            val products = page.collectAdapter.products
            // removeAt returns the product it took out, so its checked state can decide the count
            // change below.
            val removed = products?.removeAt(position)
            page.collectAdapter.notifyDataSetChanged()
            // Only a ticked row's removal lowers the count of ticked rows.
            if (removed?.isCheckedBo == true && page.selectedCount > 0) {
                page.selectedCount--
            }
            val tvDeleteCollects = page.requireView().findViewById<TextView>(R.id.tv_delete_collect_num)
            // For example, with three rows still ticked the label reads "取消收藏(3)".
            tvDeleteCollects.text = StringBuilder("取消收藏(")
                .append(page.selectedCount.toString()).append(')').toString()

            // For example, 2 ticked rows out of 2 left checks the box, and 1 out of 2 clears it.
            page.requireView().findViewById<CheckBox>(R.id.cb_product_select).isChecked =
                page.selectedCount == page.collectAdapter.products!!.size
        } else {
            val products = page.collectAdapter.products
            // Each spuId gets a fresh iterator over the whole list, so every product with that
            // spuId is removed, and iterator.remove avoids a ConcurrentModificationException.
            for (spuId in page.deleteIds) {
                val iterator = products?.iterator()
                while (iterator!!.hasNext()) {
                    if (spuId == iterator.next().spuId) {
                        iterator.remove()
                    }
                }
            }
            if (page.selectedCount > 0) {
                // One is taken off per listed id, so 5 ticked with 3 deleteIds leaves 2.
                page.selectedCount -= page.deleteIds.size
            }
            val tvDeleteCollects = page.requireView().findViewById<TextView>(R.id.tv_delete_collect_num)
            tvDeleteCollects.text = StringBuilder("取消收藏(")
                .append(page.selectedCount.toString()).append(')').toString()

            page.requireView().findViewById<CheckBox>(R.id.cb_product_select).isChecked =
                page.selectedCount == page.collectAdapter.products!!.size
            page.collectAdapter.products = products
            page.collectAdapter.notifyDataSetChanged()
        }
        ToastUtil.show(
            "取消成功", page.hostContext
        )
    }
}
