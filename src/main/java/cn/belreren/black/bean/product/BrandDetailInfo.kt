/*
 * Holds the details of one brand as an immutable value. Because every property has a default, any
 * subset can be passed by name, and the JVM also gets a no-argument constructor that yields empty
 * strings, zeros and an empty service list.
 */
package cn.belreren.black.bean.product

/**
 * Each instance built without services evaluates arrayListOf() again, so defaulted instances never
 * share one list. Equality, hashCode and copy cover all twenty-two properties.
 */
data class BrandDetailInfo(val bannerImg: String = "", val address: String = "",
                           val servicePhone: String = "", val collectId: String = "",
                           val createTime: String = "", val isFiveServices: Int = 0,
                           val id: String = "", val isXls: String = "",
                           val mobile: String = "", val principal: String = "",
                           val phone: String = "", val introduction: String = "",
                           val enable: String = "", val letter: String = "",
                           val logoImg: String = "", val factoryVideo: String = "",
                           val services: List<Service> = arrayListOf(),
                           val name: String = "", val sort: Int = 0,
                           val collectStatus: Int = 0, val supplierType: Int = 0,
                           val updateTime: String = "")
