package cn.belreren.black.bean.aliPay

/**
 * 支付宝支付结果: reads the map PayTask.payV2 returns (keys resultStatus, result, memo).
 * With removeBrackets a result wrapped in braces is kept without them.
 */
class AliPayResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    init {
        if (rawResult != null) {
            resultStatus = rawResult["resultStatus"]
            result = rawResult["result"]
            memo = rawResult["memo"]
            if (removeBrackets && result != null && result!!.startsWith("{") && result!!.endsWith("}")) {
                result = result!!.substring(1, result!!.length - 1)
            }
        }
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
