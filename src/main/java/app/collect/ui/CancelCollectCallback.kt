package app.collect.ui

import android.widget.CheckBox
import android.widget.TextView
import app.ui.base.BaseActivity
import app.ui.LoadingController
import app.net.callback.BaseObserver
import app.util.ToastUtil
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg

/**
 * Runs after a successful unfollow. isSingleItem removes the row at position; otherwise it removes
 * every brand whose brandId is in deleteIds.
 */
class CancelCollectCallback(private val fragment: CollectBrandFragment,
                            private val isSingleItem: Boolean,
                            private val position: Int,
                            activity: BaseActivity,
                            dialog: LoadingController) : BaseObserver<RespMsg<*>>(activity, dialog) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        ToastUtil.show("取消成功", fragment.hostContext)
        if (isSingleItem) {
            //单个取消品牌收藏
            val checked = fragment.collectBrandAdapter.products!![position].isCheckedBo
            fragment.collectBrandAdapter.apply {
                notifyItemRemoved(position)
                products?.removeAt(position)
                notifyDataSetChanged()
            }

            // The count drops by one, never below zero, when the removed brand was ticked. The label
            // then shows the new count, and select-all is checked only when the count equals the
            // remaining list size, e.g. 2 of 2.
            if (checked && fragment.selectedCount > 0) {
                fragment.selectedCount -= 1
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_delete_collect_num)
                    .setText(StringBuilder().append("取消关注(").append(fragment.selectedCount)
                            .append(')').toString())
            fragment.requireView().findViewById<CheckBox>(R.id.cb_brand_select)
                    .isChecked = fragment.selectedCount == fragment.collectBrandAdapter.products!!.size
        } else {
            //批量取消品牌收藏
            val products = fragment.collectBrandAdapter.products
            // Each id is checked against every remaining brand, so all entries sharing that
            // brandId are removed.
            for (string in fragment.deleteIds) {
                val iterator = products!!.iterator()
                while (iterator.hasNext()) {
                    if (string.equals(iterator.next().brandId)) {
                        iterator.remove()
                    }
                }
            }

            if (fragment.selectedCount > 0) {
                fragment.selectedCount -= fragment.deleteIds.size
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_delete_collect_num)
                    .setText(StringBuilder().append("取消关注(").append(fragment.selectedCount)
                            .append(')').toString())
            fragment.requireView().findViewById<CheckBox>(R.id.cb_brand_select)
                    .isChecked = fragment.selectedCount == fragment.collectBrandAdapter.products!!.size

            // The list is assigned back and fully refreshed because rows were removed without
            // per-item notifications.
            fragment.collectBrandAdapter.apply {
                this.products = products
                notifyDataSetChanged()
            }
        }
    }
}
