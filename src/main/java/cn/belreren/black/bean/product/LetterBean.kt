/*
 * A letter name with a selection flag, both mutable and defaulting to empty and false.
 */
package cn.belreren.black.bean.product

class LetterBean {
    var name = ""
    var isSelect = false
}
