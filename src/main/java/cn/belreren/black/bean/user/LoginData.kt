/*
 * Immutable login result: the seven string fields are required, while the seven integer fields
 * default to zero when omitted.
 */
package cn.belreren.black.bean.user

data class LoginData (
        val token: String,
        val userId: String,
        val userName: String,
        val userAccount: String,
        val contacts: String,
        val servicePhone: String,
        val logoImg: String,
        val isFirst: Int = 0,
        val role: Int = 0,
        val source: Int = 0,
        val guidance: Int = 0,
        val status: Int = 0,
        val isBackCard: Int = 0,
        val userType: Int = 0
)
