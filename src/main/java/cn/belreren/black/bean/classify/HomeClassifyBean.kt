/*
 * Models a home category entry with a name, selection flag, icon and banner, holding a tree of
 * SecondBean nodes whose own childes lists can nest further SecondBean levels.
 */
package cn.belreren.black.bean.classify

import cn.belreren.black.bean.home.HomeBanner

class HomeClassifyBean {
    var name: String? = null
    var isSelect: Boolean = false
    /**
     * Starts as an empty list rather than null, unlike SecondBean.childes, which stays null unless
     * the full constructor sets it.
     */
    var childes: MutableList<SecondBean>? = mutableListOf()
    var icon: String? = null
    var parentId: String? = null
    var isParent: Int = 0
    var id: String? = null
    var sort: Int = 0
    var type: Int = 0
    var selectedJson: Any? = null
    var value: Any? = null
    /**
     * Has no initializer, so the single constructor below must always supply it, even as null.
     */
    var banner: HomeBanner?
    var bannerImg:String?=null

    constructor(name: String?, isSelect: Boolean,bannerImg: String?,bannerInfo: HomeBanner?) {
        this.name = name
        this.isSelect = isSelect
        this.bannerImg = bannerImg
        this.banner = bannerInfo
    }

    class SecondBean {
        var id: String? = null
        var name: String? = null
        var parentId: String? = null
        var isParent: Int = 0
        var sort: Int = 0
        var icon: String? = null
        var selectedJson: String? = null
        var childes: MutableList<SecondBean>? = null//子节点列表
        /**
         * Stays -1 until the full constructor or a caller assigns a value.
         */
        var viewType: Int = -1
        var secondName: String? = null
        var firstName: String? = null
        var bannerInfo:HomeBanner?=null

        /**
         * Copies every field except bannerInfo, which stays null; menus and secondName must be
         * non-null here although the fields accept null.
         */
        constructor(
            id: String?,
            name: String?,
            parentId: String?,
            isParent: Int,
            sort: Int,
            icon: String?,
            selectedJson: String?,
            menus: MutableList<SecondBean>,
            viewType: Int,
            secondName: String,
            firstName: String?

        ) {
            this.id = id
            this.name = name
            this.parentId = parentId
            this.isParent = isParent
            this.sort = sort
            this.icon = icon
            this.selectedJson = selectedJson
            this.childes = menus
            this.viewType = viewType
            this.secondName = secondName
            this.firstName = firstName
        }

        /**
         * Leaves every field at its default so callers can fill it in field by field.
         */
        constructor()
    }

}
