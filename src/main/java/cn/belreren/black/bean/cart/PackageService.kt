/*
 * Holds one cart package's service, freight, install and volume charges plus its selectable
 * service options, as immutable values with no logic.
 */
package cn.belreren.black.bean.cart

/**
 * textureCharge is typed Any, so callers must cast it before use.
 */
data class PackageService(
    val actuallyServicePay: Double,
    val branchFreightCharge: Double,
    val cost: Double,
    val count: Int,
    val installCharge: Double,
    val isMerge: Int,
    val mainFreightCharge: Double,
    val receive: String,
    val selectFiveService: Int,
    val serviceOptions: List<ServiceOption>,
     val singleSkuVolume: Double,
    val subServiceCharge: Double,
    val subServicePct: Double,
    val textureCharge: Any,
    val totalServicePay: Double,
    val totalSkuVolume: Double
)
