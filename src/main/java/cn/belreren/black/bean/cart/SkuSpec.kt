/*
 * Immutable id and name of one spec value within a named group.
 */
package cn.belreren.black.bean.cart

data class SkuSpec(
    val groupId: String,
    val groupName: String,
    val id: String,
    val name: String
)
