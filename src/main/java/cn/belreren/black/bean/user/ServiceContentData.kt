/*
 * Immutable versioned content entry; only type may be omitted, defaulting to zero.
 */
package cn.belreren.black.bean.user

data class ServiceContentData(
    val id: String,
    val version: String,
    val content: String,
    val addTime: String,
    val type: Int = 0
)
