/*
 * Groups an optional AllAddressBean with a list of AreasListBean trees.
 */
package cn.belreren.black.bean.address

/**
 * 返回的地址数据
 * */
class AraeAddress {
    var all: AllAddressBean? = null
    var areas: MutableList<AreasListBean> = mutableListOf()
}
