/*
 * Fills the home classify grid from a menu response. Only code 200 is handled, and any other code
 * leaves the grid unchanged. The first seven menus get icons from classifyIcons, and a fixed
 * "more" entry using the eighth icon is appended, so the grid shows at most eight items.
 */
package app.home.fragment

import app.ui.base.BaseActivity
import app.net.callback.BaseObserver
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.home.Menu

class MenuLoadCallback(private val fragment: HomeFragment, activity: BaseActivity) : BaseObserver<RespMsg<List<Menu>>>(activity) {

    override fun onSuccess(respMsg: RespMsg<List<Menu>>) {
        super.onSuccess(respMsg)
        when (respMsg.code) {
            200 -> {
                val menus = ArrayList<Menu>()
                for ((pos, menu) in respMsg.data.withIndex()) {
                    // Menus from index 7 on are dropped, so ten menus keep indices 0 to 6.
                    if (pos < 7) {
                        menu.localIcon = fragment.classifyIcons[pos]
                        menus.add(menu)
                    }
                }
                // classifyIcons needs at least eight entries. With three menus returned, the grid
                // shows four items.
                menus.add(Menu("", "更多", "", 0, ArrayList(), false).apply {
                    localIcon = fragment.classifyIcons[7]
                })

                // When the adapter is null, the built list is discarded.
                fragment.classifyAdapter?.apply {
                    this.list = menus
                    notifyDataSetChanged()
                }
            }
        }
    }

}
