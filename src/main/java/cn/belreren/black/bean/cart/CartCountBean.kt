package cn.belreren.black.bean.cart

/**
 * Answer of GET /api/cart/count: the number of goods in the cart (the Home tab badge).
 */
data class CartCountBean(
    val count: Int = 0
)
