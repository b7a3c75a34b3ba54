/*
 * Handles a tap on a top-level row. It makes that row the only selected one, swaps the second list
 * to that row's children and reports the row's name and id. It then clears every selection in the
 * third-level adapters. Unlike ClassifyItemListener, it leaves the popup open.
 */
package app.cart.dialog

import android.view.View
import app.adapter.filter.FilterThirdAdapter

/**
 * 第一级点击监听
 */
class FirstLevelClickListener(private val popup: ClassifyPopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = popup.getFirstRecyclerView()?.getChildAdapterPosition(view)
        for (menu in popup.menuList) {
            menu.isSelect = false
        }
        popup.menuList[position!!].isSelect = true
        popup.getFirstAdapter().notifyDataSetChanged()
        val secondAdapter = popup.getSecondAdapter()
        val firstAdapter = popup.getFirstAdapter()
        secondAdapter.menus = firstAdapter.menus[position].childes
        secondAdapter.firstName = firstAdapter.menus[position].name
        secondAdapter.notifyDataSetChanged()
        // Fires on a top-level switch too, so the caller receives top-level ids as well as nested
        // ones.
        popup.onSelectListener?.onMenuSelected(
            firstAdapter.menus[position].name,
            firstAdapter.menus[position].id
        )
        for (item in secondAdapter.thirdAdapters) {
            val thirdAdapter = item as FilterThirdAdapter
            for (menu in thirdAdapter.menus) {
                menu.isSelect = false
            }
            thirdAdapter.notifyDataSetChanged()
        }
    }
}
