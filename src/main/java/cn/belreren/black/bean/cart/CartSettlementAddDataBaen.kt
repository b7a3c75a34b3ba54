/*
 * Mutable settlement row; the Dist constructor sets only distsItem, leaving viewType and numInt at
 * -1.
 */
package cn.belreren.black.bean.cart

class CartSettlementAddDataBaen {
    var type = ""
    var name = ""
    var viewType = -1
    var dists: List<Dist> = ArrayList()
    var numInt = -1
    var supplierId = ""

    var distsItem: Dist? = null

    constructor()
    constructor(dist: Dist) {
        distsItem = dist
    }
}
