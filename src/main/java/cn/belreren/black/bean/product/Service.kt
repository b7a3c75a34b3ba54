/*
 * Holds one service contact record as immutable strings; every parameter defaults to empty, so
 * Kotlin also generates a no-argument constructor.
 */
package cn.belreren.black.bean.product

data class Service(
        val id: String = "",
        val name: String = "",
        val mobile: String = "",
        val wxId: String = "",
        val wxQRCode: String = "",
        val userId: String = "",
        val addDate: String = "",
        val updateDate: String = "",
        val brandIds: String = "",
        val brandName: String = ""
)
