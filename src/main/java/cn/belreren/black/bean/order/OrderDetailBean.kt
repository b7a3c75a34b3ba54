package cn.belreren.black.bean.order

class OrderDetailBean {
    var logistics: LogisticsEntity? = null//	物流
    var orderId: String? = null//	订单id
    var index: String? = null
    var couponTotalPrice: Double = 0.toDouble()
    var discountPrice: Double = 0.toDouble()// 平台折扣
    var discountServiceSumMoney: Double = 0.toDouble()//	服务 优惠
    var packageService: Double = 0.toDouble()//	服务单价
    var orderDetails: List<OrderDetailsEntity>? = null
    var useMoney: String? = null//使用积分
    var isChange: Int = 0//	0 不可切换配送方式    1可切换
    var isPackageService: Int = 0//	是否商品包装
    var createTime: String? = null//	下单时间
    var totalPay: Double = 0.toDouble()//	商品总计
    var actualPay: Double = 0.toDouble()//	实付
    var couponCount: String? = null//		优惠券 个数
    var myCoupons: String? = null
    var paymentTime: String? = null//	付款时间
    var status: Int = 0//	0待付款1待配送（备货中）2待配送（已付）3已配送（待收货）4已完成5已评论6已关闭
    var paymentType: Int = 0//	1支付宝2微信3工商银行4钱包5、6银联支付

    var discountSumMoney: String? = null//活动累计的总优惠积分
    var oldTotalPrice: Double = 0.toDouble()//处理过用的商品原总价格（包含服务费）


    var subordinateOrder: Any? = null// 服务 商品集合
    var activityPrice: Double = 0.toDouble()
    var receiver: String? = null//	收货人信息
    var receiverMobile: String? = null//	收货人号码
    var consignTime: String? = null//		发货时间
    var provincialId: Int = 0//		省id
    var procedureFee: Double = 0.toDouble()
    var transactionNo: String? = null
    var sign: Int = 0
    var cityId: Int = 0//		市id
    var countyId: Int = 0//			区id
    var orderDetail: String? = null
    var totalProcedureMoney: Double = 0.toDouble()//	总手续费
    var confirmTime: String? = null//	确认时间
    var purchaseCountdown: String? = null//	购买倒计时
    var endTime: String? = null//	完成时间
    var buyerMessage: String? = null//		买家留言
    var receiverAddress: String? = null//	收货地址
    var isFull: Int = 0//	1、5服务 0.不是包服务
    var isToss: Int = 0//	0不需要抛2，需要抛
    var activityDiscountSumMoney: String? = null//	活动优惠积分
    /**
     * Held as a number and defaulting to 0, unlike the string countdowns receiptCountdown and
     * purchaseCountdown.
     */
    var closeCountdown: Long = 0//关闭倒计时
    var receiptCountdown: String? = null//收货的倒计时
    var isServiceSupplier: Int = 0//是否供应商服务0 不是 1 是
    var actuallyPaySumMoney: String? = null//		0.00实付总金额
    var sumMoney: String? = null

    /**
     * Computed on every read from paymentType. The getter never reads the backing field, so the
     * label always follows paymentType. Codes 5 and 6 give the same UnionPay label, and any code
     * outside 1..6, including the default 0, gives an empty string.
     */
    var getPayType: String = ""
        get() {
            var payType = ""
            when (paymentType) {
                1 -> payType = "支付宝"
                2 -> payType = "微信"
                3 -> payType = "工商银行"
                4 -> payType = "钱包"
                5 -> payType = "银联支付"
                6 -> payType = "银联支付"
            }
            return payType
        }

    /**
     * Derived from status on each read. Codes 1 and 2 both show as awaiting shipment. Any code
     * outside 0..6 gives an empty string.
     */
    var checkStatus: String = ""
        get() {
            var type = ""
            when (status) {
                0 -> type = "待付款"
                1, 2 -> type = "待发货"
                3 -> type = "已发货"
                4 -> type = "已完成"
                5 -> type = "已评论"
                6 -> type = "已关闭"
            }
            return type
        }

    /**
     * As an inner class, each instance keeps a reference to its enclosing OrderDetailBean and can
     * only be created through one.
     */
    inner class OrderDetailsEntity {
        /**
         * Reads delivery at call time, so it does not matter that delivery is declared below. A
         * null delivery or a code outside 0..6 yields an empty string. Codes 0 and 1 both mean
         * five days, with 0 marking goods in stock.
         */
        var checkDelivery = ""
            get() = when (delivery) {
                0 -> "现货5天"
                1 -> "5天"
                2 -> "15天"
                3 -> "30天"
                4 -> "45天"
                5 -> "50天"
                6 -> "90天"
                else -> ""
            }
        var delivery: Int? = null// 商品物流配送方式 0现货5天 1 5天 2 15天 3 30天 4 45天 5 50天 6 90天
        var supplierName: String? = null//		店铺名称
        var count: Int = 0//店铺商品总数

        var orderDetails: List<OrderDetailsSubEntity>? = null
        var procedureMoney: String? = null//		手续费
        var subOrderMoney: Double = 0.toDouble()


        /**
         * Also inner, so creating one needs an OrderDetailsEntity instance, which in turn needs
         * the outer bean.
         */
        inner class OrderDetailsSubEntity {
            var status: Int = 0//退款状态 0.默认状态 1.退款中 2.退款成功 3退款关闭 4.退款失败
            var isDiscount: Int = 0//0.不是 1.是 单商品 是否开启 优惠券
            var spuId:String?=null//商品id
            var isFiveService: String? = null// isFiveService:0不是服务商品；1是服务商品
            var isFull: Int = 0//	1、5服务 0.不是包服务
            var isActivity: Int = 0//	0非活动商品1活动商品
            var startAct: Int = 0
            var productId: String? = null//	商品id
            var orderId: String? = null//	订单id
            var id: String? = null//	子订单id
            var title: String? = null//	商品名称
            var ownSpec: String? = null//	商品规格
            var price: Double = 0.toDouble()//	商品价
            var num: Int = 0//	购买数量
            var image: String? = null
            var remarks: String? = null
            var isPackageService: Int? = null//			包裝费 0為无，1為有
            var supplierName: String? = null//	仓库名称
            var activityIcon: String? = null//	活动标签
            var couponDiscount: Double = 0.toDouble()//		优惠券优惠金额
            var productType: Int = 0//		商品活动类型 0普通商品 1闪购商品 2秒杀商品 3团购商品
            var disCount: Double = 0.toDouble()//	单共抵消累计的优惠
            var disCountTotal: Double = 0.toDouble()//	单个业务累计的所有优惠总积分（明细，目前正在进行中的活动即可，如果没有填0.00）
            var priceBeforeAct: Double = 0.toDouble()//活动或者其它优惠前的总金额
            var priceBeforeTotalAct: String? = null//活动前总价格
            var orderLogistics: OrderLogisticsEntity? = null//物流
            var refund: Refund? = null
            var isSelect: Int = 0//是否选中0、没选中；1、选中
            var activityPurchasePrice: String? = null
            var activitySupplyPrice: String? = null//供应商活动正在进行中的数量
            var purchasePrice: Double = 0.toDouble()//商品成本价
            var supplyPrice: Double = 0.toDouble()//	供货价
            var consignTime: String? = null//    发货时间
            var activityIconPlace: String? = null
            var orderDetailService: OrderDetailService? = null//服务 商品
            var activityDiscount: String? = null//	活动券
            var coupon: String? = null//优惠券
            var receiptCountdown: String? = null//			收货购买倒计时
            // Separate from the shop-level delivery and non-null with default 0. checkDelivery
            // reads the outer delivery, not this one.
            var delivery: Int = 0

            inner class OrderDetailService {
                var type: Int = 0
                var total: Double = 0.toDouble()
                var address: String? = null//服务 地址
                var branchCost: Double = 0.toDouble()
                var installCost: Double = 0.toDouble()//		安装费
                var arteryCost: Double = 0.toDouble()//		动脉费用
                var orderDetailId: String? = null
                var id: String? = null
                var refundStatus: Int = 0//	服务退款 0 未退款 1退款

            }

            inner class OrderLogisticsEntity {
                var deliverQty: String? = null//物流 配送费
                var invoiceNo: String? = null//	物流 单号
                var logisticsMerchantsName: String? = null//		物流名称
            }

            inner class Refund {
                var refundId: String? = null//退款单Id
                var orderId: String? = null//订单Id
                var orderdetailId: String? = null//子订单Id
                /**
                 * Holds reason codes 1 to 5 as a Double, so reason 1 reads as 1.0.
                 */
                var refundReason: Double = 0.toDouble()//买家申请退款原因1、下错单/下多单；2、信息填写错误/地址错误；3、轮胎品牌/参数 拍错，不想要了；4、无法送达/联系不上；5、其他
                var refundRemark: String? = null//商家填写的退款说明
                var bindId: String? = null//绑定的id
                var refundCode: String? = null//退款单号
                var refundMoney: Double = 0.toDouble()//退款金额
                var applyDate: String? = null//申请时间
                var refundDate: String? = null//达款时间;成功后返回
                var closeTime: String? = null//定款关闭时间:关闭后返回
                var closeReason: String? = null//关闭退款原因 1以下错单/下多单 2信息填写错误/地址错误3 轮胎品牌/参数 拍错 4无法送达/联系不上 5其他
                /**
                 * The numbering differs from the item-level status in OrderDetailsSubEntity. There
                 * 2 means the refund succeeded; here 5 does.
                 */
                var status: Int = 0//退款状态 1提交申请 2商家不同意 3商家同意 4打款中 5退款成功 6退款关闭
            }
        }

    }

    inner class LogisticsEntity {
        var logisticsArea: String? = null//物流
        var logisticsAddress: String? = null//	物流详细地址
        var logisticsName: String? = null//	物流商家名称
        var logisticsMobile: String? = null//		物流电话
        var provincialId: String? = null//		物流省id
        var cityId: String? = null//			物流市id
        var countyId: String? = null//			物流区hid
    }
}
