/*
 * Brand entry for selection lists; only isSelect can change after construction.
 */
package cn.belreren.black.bean.product

data class BrandItem(
    val id: String= "",
    val letter: String= "",
    val logoImg: String= "",
    var isSelect: Boolean = false,
    val name: String= "",
    val sort: Int= 0
)
