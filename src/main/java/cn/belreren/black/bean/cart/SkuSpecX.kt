/*
 * Carries the same four string fields as SkuSpec but is a separate type.
 */
package cn.belreren.black.bean.cart

data class SkuSpecX(
    val groupId: String,
    val groupName: String,
    val id: String,
    val name: String
)
