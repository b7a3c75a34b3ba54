package app.cart.dialog

import android.view.View
import app.adapter.filter.FilterThirdAdapter

/**
 * 第一级点击监听
 */
class FirstLevelClickListener(private val fl: ClassifyPopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        val p = fl.getFirstRecyclerView()?.getChildAdapterPosition(view)
        // Clears every flag first, so only the tapped item stays selected.
        for (menu in fl.menuList) {
            menu.isSelect = false
        }
        fl.menuList[p!!].isSelect = true
        fl.getFirstAdapter().notifyDataSetChanged()
        val secondAdapter = fl.getSecondAdapter()
        val firstAdapter = fl.getFirstAdapter()
        secondAdapter.menus = firstAdapter.menus[p].childes
        secondAdapter.firstName = firstAdapter.menus[p].name
        secondAdapter.notifyDataSetChanged()
        // The first-level choice is reported at once, and the popup stays open.
        fl.onSelectListener?.onMenuSelected(
            firstAdapter.menus[p].name,
            firstAdapter.menus[p].id
        )
        // Clears the third-level flags so a pick from the previous category is not left selected.
        for (item in secondAdapter.thirdAdapters) {
            val thirdAdapter = item as FilterThirdAdapter
            for (menu in thirdAdapter.menus) {
                menu.isSelect = false
            }
            thirdAdapter.notifyDataSetChanged()
        }
    }
}
