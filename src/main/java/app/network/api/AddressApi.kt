/*
 * Declares the Retrofit endpoints for two address books: receiving addresses under
 * /api/edsReceiving and logistics addresses under /api/logistics, plus the area source data. Each
 * method returns an RxJava Observable wrapping a RespMsg, so no request goes out until a caller
 * subscribes. Additions and edits post a bean body, and each add and modify pair shares one bean
 * type. Deletions and default changes are GET calls that carry the id as a path segment.
 */
package app.network.api

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.bean.address.AddressListBean
import cn.belreren.black.bean.address.AraeAddress
import cn.belreren.black.bean.address.LogisticsAddBean
import cn.belreren.black.bean.address.LogisticsListBean
import cn.belreren.black.bean.address.ReceiptListBaen
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit builds the implementation from these annotations. Only the area source call adds a
 * Cache-Control header allowing public caching for 2592000 seconds, which is 30 days, so a client
 * with a cache configured may reuse that response instead of fetching it again.
 */
interface AddressApi {

    /**
     * 获取地址管理列表
     */
    @GET("/api/edsReceiving/list")
    fun getAddressList(): Observable<RespMsg<List<AddressListBean>>>


    /**
     * 新增地址管理
     */
    @POST("/api/edsReceiving/add")
    fun addReceipt(@Body receiptListBaen: ReceiptListBaen): Observable<RespMsg<String>>


    /**
     * 更新修改地址
     */
    @POST("/api/edsReceiving/modify")
    fun modifyReceipt(@Body receiptListBaen: ReceiptListBaen): Observable<RespMsg<String>>


    /**
     * 删除地址
     */
    @GET("/api/edsReceiving/delete/{id}")
    fun deleteReceipt(@Path("id") id: String): Observable<RespMsg<String>>


    /**
     * 修改默认地址
     */
    @GET("/api/edsReceiving/modify/default/{id}")
    fun setDefaultReceipt(@Path("id") id: String): Observable<RespMsg<String>>


    /**
     * 获取地址原始地址
     */
    @Headers("Cache-Control: public, max-age=2592000")
    @GET("/api/area/addrSource")
    fun getAddressSource(): Observable<RespMsg<AraeAddress>>


    /**
     * 获取物流地址管理列表
     */
    @GET("/api/logistics/list")
    fun getLogisticsList(): Observable<RespMsg<List<LogisticsListBean>>>



    /**
     * 设置默认物流地址
     */
    @GET("/api/logistics/modifyIsDefault/{id}")
    fun setDefaultLogistics(@Path("id") id: String): Observable<RespMsg<String>>


    /**
     * 新增物流地址管理
     */
    @POST("/api/logistics/add")
    fun addLogistics(@Body logisticsAddBean: LogisticsAddBean): Observable<RespMsg<String>>



    /**
     * 修改物流地址
     */
    @POST("/api/logistics/modify")
    fun modifyLogistics(@Body logisticsAddBean: LogisticsAddBean): Observable<RespMsg<String>>




    /**
     * 删除物流地址
     */
    @GET("/api/logistics/delete/{id}")
    fun deleteLogistics(@Path("id") id: String): Observable<RespMsg<String>>

}
