/*
 * Declares the Retrofit endpoints behind the cart: count, list, quantity and item changes,
 * remarks, batch deletion, settlement, order placement, balance lookup and product detail. Each
 * returns an RxJava Observable wrapping a RespMsg. settleCart and settleCartFive post to the same
 * /api/cart/settlementCart path and both decode into CarSettlementListBean. They differ only in
 * the body type the converter serializes, so the server sees whichever shape the caller chooses.
 */
package app.network.api

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.cart.BodyCartDeleteCartsBean
import cn.belreren.black.bean.cart.CarSettlementListBean
import cn.belreren.black.bean.cart.CartBodyFiveSettlementListBean
import cn.belreren.black.bean.cart.CartBodySettlementListBean
import cn.belreren.black.bean.cart.CartCountBean
import cn.belreren.black.bean.cart.CartListBaen
import cn.belreren.black.bean.cart.OrderAddBean
import cn.belreren.black.bean.cart.OrderAddBodyBean
import cn.belreren.black.bean.product.ProductDetailNew
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

interface CartApi {

    /**
     * 获取购物车数量
     */
    @GET("/api/cart/count")
    fun getCartCount(): Observable<RespMsg<CartCountBean> >



    /**
     * 购物车批量删除
     */
    @POST("/api/cart/deleteCarts")
    fun deleteCarts(@Body bodyCartDeleteCartsBean: BodyCartDeleteCartsBean): Observable<RespMsg<String> >



    /**
     * 购物车设置订单备注
     */
    @POST("/api/cart/modifyRemarks")
    fun modifyCartRemarks(@Body queries : Map<String, @JvmSuppressWildcards Any>): Observable<RespMsg<String> >



    /**
     * 获取购物车列表
     */
    @GET("/api/cart/list")
    fun getCartList(@QueryMap queries : Map<String, @JvmSuppressWildcards Any> ): Observable<RespMsg<CartListBaen> >



    /**
     * 购物车商品加减
     */
    @POST("/api/cart/modifyCount")
    fun modifyCartCount(@Body queries : Map<String, @JvmSuppressWildcards Any>): Observable<RespMsg<String> >



    /**
     * 购物车变价换货
     */
    @POST("/api/cart/change")
    fun changeCart(@Body queries: Map<String, @JvmSuppressWildcards Any>): Observable<RespMsg<String> >



    /**
     * 购物车结算
     */
    @POST("/api/cart/settlementCart")
    fun settleCart(@Body settlementListBean: CartBodySettlementListBean): Observable<RespMsg<CarSettlementListBean> >


    /**
     * 购物车结算第5套方案
     */
    @POST("/api/cart/settlementCart")
    fun settleCartFive(@Body settlementListBean: CartBodyFiveSettlementListBean): Observable<RespMsg<CarSettlementListBean> >



    /**
     * 下单操作
     */
    @POST("/api/order/add")
    fun addOrder(@Body orderAddBodyBean: OrderAddBodyBean): Observable<RespMsg<OrderAddBean> >



    /**
     * 查询用户余额
     */
    @GET("/api/balance/balanceAccount")
    fun getBalanceAccount(@Query("token") token : String) : Observable<RespMsg<String> >


    /**
     * 获取商品详情
     */
    @GET("/api/home/getProductDetail")
    fun getProductDetail(@QueryMap params: HashMap<String, Any>): Observable<RespMsg<ProductDetailNew>>

}
