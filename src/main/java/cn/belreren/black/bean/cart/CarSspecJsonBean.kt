package cn.belreren.black.bean.cart

/**购物车的规格参数*/
class CarSspecJsonBean {
    //规格名称
    var name:String = ""
    //规格ID
    var id:String = ""
    //规格参数
    var specParams: MutableList<CartSpecParamsBean> = mutableListOf()
}
