/*
 * Mutable pair of an address id and a type, both starting at zero.
 */
package cn.belreren.black.bean.cart

class ServicePackageBean{
    var addressId:Int=0
    var  type:Int=0
}
