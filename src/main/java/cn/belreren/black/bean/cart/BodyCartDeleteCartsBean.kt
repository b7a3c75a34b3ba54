/*
 * Carries a list of cart id Strings, empty by default.
 */
package cn.belreren.black.bean.cart

import java.util.ArrayList

class BodyCartDeleteCartsBean {
    var cartIds:ArrayList<String> = ArrayList()
}
