/*
 * Carries an id and an integer type, defaulting to an empty string and 0.
 */
package cn.belreren.black.bean.collect

class CollectReq {
    var type:Int=0
    var id:String=""
}
