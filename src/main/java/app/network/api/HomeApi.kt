/*
 * Declares the Retrofit endpoints for the storefront: banners, hot brands, recommended and newest
 * products, search listing, product detail, favourites, hot searches, menus and styles, plus cart
 * entry points. Each method returns an RxJava Observable wrapping a RespMsg. Several paths are
 * also declared in CartApi: /api/cart/count, /api/cart/settlementCart and
 * /api/home/getProductDetail. Here the cart count is decoded as a HashMap<String, Int> rather than
 * as CartCountBean.
 */
package app.network.api

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.cart.BodySettlementBean
import cn.belreren.black.bean.cart.CarSettlementListBean
import cn.belreren.black.bean.cart.CartBodySettlementListBean
import cn.belreren.black.bean.classify.HomeClassifyBean
import cn.belreren.black.bean.collect.CollectReq
import cn.belreren.black.bean.home.BrandData
import cn.belreren.black.bean.home.HomeBanner
import cn.belreren.black.bean.home.Menu
import cn.belreren.black.bean.home.RecommendProduct
import cn.belreren.black.bean.product.BrandDetailInfo
import cn.belreren.black.bean.product.BuyProductRe
import cn.belreren.black.bean.product.ConditionsBean
import cn.belreren.black.bean.product.ProductBean
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.bean.product.SearchBeanReq
import cn.belreren.black.bean.search.TopSearch
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

/**
 * Product listing and newest products both post a SearchBeanReq and decode into ProductBean, so
 * the same request object can be sent to either one. Adding and removing a favourite post the same
 * CollectReq to different paths. buyNow answers with a BodySettlementBean, while settleCart
 * answers with a CarSettlementListBean.
 */
interface HomeApi {

    /**
     * 获取首页banner列表
     */
    @GET("/api/home/banner")
    fun getBanners(): Observable<RespMsg<List<HomeBanner>>>



    /**
     * 获取品牌列表
     */
    @GET("/api/home/hotBrand")
    fun getHotBrands(): Observable<RespMsg<BrandData>>



    /**
     * 获取推广产品
     */
    @GET("/api/home/getProducts")
    fun getRecommendProducts(): Observable<RespMsg<List<RecommendProduct>>>



    /**
     * 获取品牌资料
     */
    @GET("/api/home/brandInfo")
    fun getBrandInfo(@Query("brandId") brandId: String): Observable<RespMsg<BrandDetailInfo>>



    /**
     * 获取商品列表
     */
    @POST("/api/home/list")
    fun getProductList(@Body searchBeanReq: SearchBeanReq):Observable<RespMsg<ProductBean>>



    /**
     * 获取商品详情
     */
    @GET("/api/home/getProductDetail")
    fun getProductDetail(@QueryMap params: HashMap<String, Any>): Observable<RespMsg<ProductDetailNew>>



    /**
     * 加入购物车
     */
    @POST("/api/cart/add")
    fun addToCart(@Body queries: HashMap<String, Any>): Observable<RespMsg<String>>



    /**
     * 获取购物车商品数量
     */
    @GET("/api/cart/count")
    fun getCartCount(): Observable<RespMsg<HashMap<String, Int>>>



    /**
     * 添加收藏
     */
    @POST("/api/collect/add")
    fun addCollect(@Body queries: CollectReq): Observable<RespMsg<String>>



    /**
     * 取消收藏
     */
    @POST("/api/collect/delete")
    fun deleteCollect(@Body queries: CollectReq): Observable<RespMsg<String>>



    /**
     * 获取热门搜索
     */
    @GET("/api/home/topSearch")
    fun getTopSearch() : Observable<RespMsg<List<TopSearch>>>



    /**
     * 最新商品
     */
    @POST("/api/home/newest")
    fun getNewestProducts(@Body searchBeanReq: SearchBeanReq) : Observable<RespMsg<ProductBean>>



    /**
     * Shares /api/home/menu with getMenu below. The same response is decoded either as a list of
     * HomeClassifyBean or as a list of Menu, depending on which method is called, so a change to
     * that payload affects both types.
     */
    @GET("/api/home/menu")
    fun getClassifyMenu() : Observable<RespMsg<List<HomeClassifyBean>> >



    /**
     * 获取风格列表
     */
    @GET("/api/home/getStyle")
    fun getStyles() : Observable<RespMsg<List<ConditionsBean.DataBean>>>



    /**
     * 获取分类列表
     */
    @GET("/api/home/menu")
    fun getMenu() : Observable<RespMsg<List<Menu>>>



    /**
     * 立即购买
     */
    @POST("/api/cart/buyNow")
    fun buyNow(@Body buyProductRe: BuyProductRe) : Observable<RespMsg<BodySettlementBean>>



    /**
     * 购物车结算
     */
    @POST("/api/cart/settlementCart")
    fun settleCart(@Body settlementListBean: CartBodySettlementListBean): Observable<RespMsg<CarSettlementListBean> >

}
