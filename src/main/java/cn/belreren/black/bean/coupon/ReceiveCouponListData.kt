/*
 * Describes one coupon record as a Serializable bean; text fields default to an empty string,
 * while every numeric field except discount is nullable and starts null, so readers must tell a
 * missing value apart from zero.
 */
package cn.belreren.black.bean.coupon

import java.io.Serializable

class ReceiveCouponListData : Serializable {
    var kind: Int? = null
    /**
     * The only non-null number in the class, so it reads 0.0 when absent.
     */
    var discount: Double = 0.0
    var remark: String = ""
    var type: Int? = null
    var id: String = ""
    var brandName: String = ""
    var surplusValid: String = ""
    var addDate: String = ""
    var startDate: String = ""
    var valid: Int? = null
    var sources: Int? = null
    var editDate: String = ""
    var full: Double? = null
    var logoImg: String = ""
    var surplusInvalid: String = ""
    var brandId: String = ""
    var name: String = ""
    var surplusTotal: String = ""

    var num: Int? = null

    var endDate: String = ""

    var limits: Int? = null
    var disbursement: Int? = null

    var isGet: Int? = null
    var cost: Double? = null
    var userId: String = ""

    var userScope: Int? = null

    var cycle: Int? = null
    var subtract: Double? = null

    var renewType: Int? = null
    var status: Int? = null
}
