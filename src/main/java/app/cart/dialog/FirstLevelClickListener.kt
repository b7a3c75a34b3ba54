package app.cart.dialog

import android.view.View
import cn.belreren.black.adapter.product.FilterThirdAdapter

/**
 * 第一级点击监听
 */
class FirstLevelClickListener(private val fl: ClassifyPopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        val p = fl.getFirstRecyclerView()?.c(view)
        // Clears every flag first, so only the tapped item stays selected.
        for (menu in fl.menuList) {
            menu.setSelect(false)
        }
        fl.menuList[p!!].setSelect(true)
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
                menu.setSelect(false)
            }
            thirdAdapter.notifyDataSetChanged()
        }
    }
}
