/*
 * Holds a brand's full details as an immutable, Serializable value; every field defaults to an
 * empty string or zero, so it can be built with no arguments.
 */
package cn.belreren.black.bean.product

import java.io.Serializable

data class BrandInfo(
    val bannerImg: String = "",
    val principal: String = "",
    val phone: String = "",
    val createTime: String = "",
    val enable: Int = 0,
    val isFiveServices: Int = 0,
    val isXls: Int = 0,
    val id: String = "",
    val introduction: String = "",
    val letter: String = "",
    val logoImg: String = "",
    val name: String = "",
    val sort: Int = 0,
    val updateTime: String = ""
) : Serializable
