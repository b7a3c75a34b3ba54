/*
 * Menu node with recursive children; localIcon has no default, so every constructor call must pass
 * it.
 */
package cn.belreren.black.bean.home

data class Menu(
        var id: String = "",
        var name: String = "",
        var icon: String = "",
        var localIcon: Int,
        var childes: MutableList<Menu> = mutableListOf(),
        var isSelect: Boolean = false
)
