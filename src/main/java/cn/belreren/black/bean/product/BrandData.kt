/*
 * Groups a brand id with its product and info objects, all nullable and null at the start.
 */
package cn.belreren.black.bean.product

import java.io.Serializable

class BrandData:Serializable {
    var brandId: String?= null
    var product : BrandProduct? = null
    var brandInfo : BrandInfo? = null
}
