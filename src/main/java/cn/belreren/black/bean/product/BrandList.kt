/*
 * Wraps either a letter heading or a brand item, told apart by viewType; the secondary constructor
 * that is called decides which of letter or item gets filled.
 */
package cn.belreren.black.bean.product

class BrandList() {
    /**
     * Stays -1 when the no-argument constructor is used.
     */
    var viewType: Int = -1
    var letter: String = ""
    var item: BrandItem=BrandItem()
    var isCheckedBo: Boolean = false
    val list = mutableListOf<BrandItem>()

    constructor(viewType: Int, name: String) : this() {
        this.viewType = viewType
        letter = name
    }

    constructor(viewType: Int, item: BrandItem) : this() {
        this.viewType = viewType
        this.item = item
    }
}
