/*
 * Forwards a picked second-level entry's name and id to the popup's listener, then closes the
 * popup.
 */
package app.cart.dialog

import app.adapter.filter.FilterSecondAdapter

/**
 * 第二级点击监听
 */
class ClassifyItemListener(private val popup: ClassifyPopupWindow) : FilterSecondAdapter.OnSecondSelectListener {
    override fun onSecondSelected(name: String, menuId: String) {
        popup.onSelectListener?.onMenuSelected(name, menuId)
        popup.dismiss()
    }
}
