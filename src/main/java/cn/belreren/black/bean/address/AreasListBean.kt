/*
 * An area node whose subAreas nest more nodes, forming a tree.
 */
package cn.belreren.black.bean.address

class AreasListBean {
    var code: Int = 0
    var name: String = ""
    var subAreas: MutableList<AreasListBean> = mutableListOf()
}
