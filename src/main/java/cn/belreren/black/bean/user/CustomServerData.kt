/*
 * Read-only customer service details with a nested list of contact entries, whose fields all
 * default to empty.
 */
package cn.belreren.black.bean.user

class CustomServerData {

    val address: String = ""
    val phone: String = ""
    val userName: String = ""
    val contacts: String = ""
    /**
     * Starts as an empty list rather than null.
     */
    val customerServiceList: List<CSDATA> = ArrayList()

    class CSDATA {

        val id: String = ""
        val name: String = ""
        val qrCode: String = ""
        val phone: String = ""
        val wxId: String = ""
        val userId: String = ""

    }
}
