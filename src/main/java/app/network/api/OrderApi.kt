/*
 * Declares the Retrofit endpoints for orders: the list, requested with a posted OrderReqParam; the
 * detail, fetched by an id in the path; early completion; cancellation; and UnionPay payment. Each
 * returns an RxJava Observable wrapping a RespMsg.
 */
package app.network.api

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.order.OrderBean
import cn.belreren.black.bean.order.OrderDetailBean
import cn.belreren.black.bean.order.OrderReqParam
import cn.belreren.black.bean.order.PayBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.HashMap

/**
 * unionPay and unionPayResult post to the same /api/unionpay/unionPay path, and only the expected
 * data type differs: PayBean versus a plain String.
 */
interface OrderApi {

    /**
     * 获取订单列表
     */
    @POST("/api/order/list")
    fun getOrderList(@Body params: OrderReqParam): Observable<RespMsg<OrderBean > >



    /**
     * 获取订单详情
     */
    @GET("/api/order/detail/{orderId}")
    fun getOrderDetail(@Path("orderId") orderId:String): Observable<RespMsg<OrderDetailBean> >



    /**
     * 提前完成订单
     */
    @POST("/api/order/completeOrder")
    fun completeOrder(@Body queries : HashMap<String,Any>): Observable<RespMsg<String> >



    /**
     * 取消订单
     */
    @POST("/api/order/closeOrder")
    fun closeOrder(@Body queries : HashMap<String,Any>): Observable<RespMsg<String> >



    /**
     * 支付
     */
    @POST("/api/unionpay/unionPay")
    fun unionPay(@Body queries : HashMap<String,Any>): Observable<RespMsg<PayBean> >



    /**
     * 支付结果
     */
    @POST("/api/unionpay/unionPay")
    fun unionPayResult(@Body queries : HashMap<String,Any>): Observable<RespMsg<String> >

}
