/*
 * Mutable serializable search entry whose fields all start at zero or empty.
 */
package cn.belreren.black.bean.search

import java.io.Serializable

class TopSearch : Serializable {
    var count: Int = 0
    var type: Int = 0
    var id: String = ""
    var name: String = ""
}
