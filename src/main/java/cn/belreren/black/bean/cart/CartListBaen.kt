/*
 * Holds one page of cart results: paging counters, plus a mutable list of ListBean rows. Each row
 * carries selection and invalid-selection flags, a title name and type, a supplier id, nested
 * Dists entries and display fields. A row can be built empty, or wrapped around a single Dists as
 * distItem.
 */
package cn.belreren.black.bean.cart

import java.io.Serializable

class CartListBaen : Serializable {

    var endRow: Int = 0
    var hasNextPage: Boolean = false
    var hasPreviousPage: Boolean = false
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false
    var navigateFirstPage: Int = 0
    var navigateLastPage: Int = 0
    var navigatePages: Int = 0

    var navigatepageNums: List<Int>? = null
    var nextPage: Int = 0

    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var prePage: Int = 0
    var size: Int = 0
    var startRow: Int = 0
    var total: Int = 0
    /**
     * Starts as an empty list, so rows can be added without a null check.
     */
    var list: MutableList<ListBean> = ArrayList()

    class ListBean {

        /**
         * 是否选中
         */
        var isCheckedBo: Boolean = false
        var isInvalidatCheckedBo: Boolean = false
        /**
         * 标题类型
         */
        var name: String = ""
        var type: String = ""
        var supplierId: String = ""
        var dists: MutableList<Dists> = ArrayList()
        // Stays -1 until a view type is assigned.
        var viewType :Int = -1

        var isMoqBo :Boolean  = true//达不到最小起订
        var skuTitle: String = ""
        var invalidationName: String= ""
        var isInvalidatType: String= ""

        var distItem: Dists?=null

        constructor()

        // The dists list stays empty here; only distItem is set.
        constructor(dists :Dists){
            this.distItem = dists
        }

    }


}
