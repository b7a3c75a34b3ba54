/*
 * Serializable summary of one order, with amounts, flags, countdowns, main-image strings and line
 * items; checkStatus is not stored but worked out from status on each read.
 */
package cn.belreren.black.bean.order

import java.io.Serializable
import java.util.ArrayList

class OrderList :Serializable{
    var orderId = ""
    var createTime = "" // 时间
    var checkStatus = "" // 审核状态
        get() {
            when(status){
                0->return "待付款"
                1,2->return "待发货"
                3->return "已发货"
                4->return "已完成"
                5->return "已评论"
                6->return "已关闭"
                else->return ""
            }
        }
    var status:Int? = null //审核状态编码
    var productNum:Int? = 0 // 产品数量
    var actualPay = 0.0 // 实际支付价格
    var sign: Int? = 0 // 标签
    var isToss: Int? = 0 // 是否定金订单
    var isFull: Int? = 0 // 订单是否满减
    var isPackageService: Int? = 0 // 订单是否有增值服务
    var packageService: Double? = 0.0 // 增值服务费用
    var purchaseCountdown: Long? = 0L // 距离支付截止时间
    var closeCountdown: Long? = 0L // 距离关单时间
    var childOrderSkuImageList = mutableListOf<String>() // 子单商品列表-商品主图
    var orderDetail = mutableListOf<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity>() // 订单明细

}
