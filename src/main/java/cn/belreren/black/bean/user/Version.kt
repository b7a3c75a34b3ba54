package cn.belreren.black.bean.user

/**
 * 版本信息
 *
 */
data class Version(val apkSize: Int, val force: Boolean = false, val apkURL: String, val updataInfo: String, val updataTitle: String, val version: String, val versionCode: Int) {

}
