/*
 * Declares the Retrofit endpoints for the account: captcha, login and logout, user info, password,
 * contact and service phone updates, favourites, coupons, customer service messages, service
 * content, version checks and file download. Most calls return an RxJava Observable wrapping a
 * RespMsg, but getVersion and fetchFile skip that wrapper. Parameter maps are HashMap<String,
 * Any?>, so entries may hold null values.
 */
package app.network.api

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.collect.CollectProduct
import cn.belreren.black.bean.coupon.CouponData
import cn.belreren.black.bean.coupon.ReceiveCouponData
import cn.belreren.black.bean.user.CustomServerData
import cn.belreren.black.bean.user.LoginData
import cn.belreren.black.bean.user.ServiceContentData
import cn.belreren.black.bean.user.Version
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.util.HashMap

interface UserApi {

    /**
     * 获取验证码
     */
    @GET("/api/user/getCaptcha/{userAccount}")
    fun getCaptcha(@Path("userAccount") userAccount: String): Observable<RespMsg<String>>



    /**
     * 更新用户客服电话
     */
    @POST("/api/user/updateServicePhone")
    fun updateServicePhone(@Body params: HashMap<String, Any?>): Observable<RespMsg<String>>



    /**
     * 修改用户联系人信息
     */
    @POST("/api/user/updateContacts")
    fun updateContacts(@Body params: HashMap<String, Any?>): Observable<RespMsg<String>>



    /**
     * 完成首次登录操作
     */
    @GET("/api/user/completeFirstLogin")
    fun completeFirstLogin(): Observable<RespMsg<String>>



    /**
     * 修改密码
     */
    @POST("/api/user/forget/changePwd")
    fun changePassword(@Body params: HashMap<String, Any?>): Observable<RespMsg<String>>



    /**
     * 获取用户信息
     */
    @GET("/api/user/getUserInfo")
    fun getUserInfo(): Observable<RespMsg<LoginData>>



    /**
     * 登录
     */
    @POST("/api/user/login")
    fun login(@Body params: HashMap<String, Any?>): Observable<RespMsg<LoginData>>



    /**
     * 退出登录
     */
    @GET("/api/user/out")
    fun logout(): Observable<RespMsg<String>>



    /**
     * 获取收藏商品
     */
    @POST("/api/collect/list")
    fun getCollectList(@Body params: HashMap<String, Any?>): Observable<RespMsg<CollectProduct>>



    /**
     * 获取版本信息
     */
    @GET
    fun getVersion(@Url path: String): Observable<Version>



    /**
     * 获取优惠券
     */
    @GET("/api/coupon/getCoupon")
    fun getCoupon(@QueryMap params: HashMap<String, Any?>): Observable<RespMsg<String>>



    /**
     * 获取优惠券列表
     */
    @GET("/api/coupon/list")
    fun getCouponList(@QueryMap params: HashMap<String, Any?>): Observable<RespMsg<CouponData>>



    /**
     * 留言版列表
     */
    @GET("/api/customerService/list")
    fun getCustomerServiceList(@Query("token") token: String): Observable<RespMsg<CustomServerData>>



    /**
     * 服务内容
     */
    @GET("/api/page/serviceContent")
    fun getServiceContent(@Query("type") type: Int): Observable<RespMsg<ServiceContentData>>



    /**
     * 获取已领取优惠券列表
     */
    @GET("/api/coupon/listCoupon")
    fun listCoupons(@QueryMap params: HashMap<String, Any?>): Observable<RespMsg<ReceiveCouponData>>




    /**
     * 下载文件
     */
    @Streaming
    @GET
    fun fetchFile(@Url path: String): Observable<Response<ResponseBody>>
}
