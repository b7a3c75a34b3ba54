/*
 * Describes one filter condition: the primary constructor copies its nine parameters into mutable
 * properties in init, while data, isSelect and isUp keep their defaults until set later. DataBean
 * options can nest further through style, and ValueBean carries an optional min/max range plus a
 * value.
 */
package cn.belreren.black.bean.product

import java.io.Serializable

class ConditionsBean constructor(
    name: String,
    id: String,
    viewType: Int,
    type: Int,
    isShowView: Boolean,
    shameGroup: Int,
    style: Int,
    subclassName: String,
    value: ValueBean?
) : Serializable {
    var name = ""
    var id = ""
    var viewType = -1
    var data: List<DataBean>? = null
    var type = 0
    var isSelect = false
    var isShowView = false
    var shameGroup = -1
    var style = 0
    var subclassName = ""
    var isUp = true
    var value: ValueBean? = null

    class ValueBean {
        var min: Int? = null
        var max: Int? = null
        var value = 0
    }

    class DataBean {
        var id = ""
        var name: String? = null
        var isSelect = false
        var style: List<DataBean>? = null
        var value: ValueBean? = null
    }

    /**
     * Runs after the property initializers above, so these assignments replace their defaults.
     */
    init {
        this.name = name
        this.id = id
        this.viewType = viewType
        this.type = type
        this.isShowView = isShowView
        this.shameGroup = shameGroup
        this.style = style
        this.subclassName = subclassName
        this.value = value
    }
}
