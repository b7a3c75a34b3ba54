package cn.belreren.black.bean.order

import java.io.Serializable

class OrderReqParam: Serializable {
    val type = 1// 订单类型
    var status:Int? = null//	可选 订单状态
    var search = ""//	可选	搜索关键词
    /**
     * Pages count from 1.
     */
    var pageNum = 1 // 请求第多少页
    /**
     * Read-only, so every request asks for 10.
     */
    val pageSize = 10 // 每页10条
}
