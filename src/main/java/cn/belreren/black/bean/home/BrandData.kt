/*
 * Serializable holder for a mutable list of brand entries, starting empty.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class BrandData : Serializable {
    val list: MutableList<BrandListData> = ArrayList()
}
