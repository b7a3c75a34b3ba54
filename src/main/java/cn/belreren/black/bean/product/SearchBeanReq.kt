/*
 * Holds the search query, filters, sort flags and paging for a product search. resetParameter
 * clears the filters and paging while keeping the query itself, and setData copies most fields
 * from another instance.
 */
package cn.belreren.black.bean.product

import java.io.Serializable

class SearchBeanReq : Serializable {
    var search: String = ""//搜索词
    var menuId: String = ""//商品分类 menuId
    var labelIds: String = ""//标签
    var supplierId: String = ""//供应商id
    var brandId: String = ""//品牌
    var templateId: String = ""
    var type: Int? = null//展示类型
    var isVideo: Int? = null//是否展示视频
    var deliveryTime: Int? = null//发货时间
    var brandName: String = ""//品牌名称
    var supplierName: String = ""//供应商名称
    var supplierShortName: String = ""//供应商简称
    var spuId: String = ""

    var minPrice: Int? = null//最小价格
    var maxPrice: Int? = null//最大价格
    var pageNum: Int = 1// 当前页码
    var pageSize: Int = 20// 每页显示条数 默认20条
    var defaultSort: Int? = null// 综合排序
    var priceType: Int? = null

    var priceSort: Int? = null// 根据价格排序
    var salesSort: Int? = null// 根据销量排序
    var activityId: String = ""// 活动id
    var shelvesTimeSort: Int? = null// 上架时间排序


    /**
     * Only page-related and filter fields go back to defaults (page 1, size 20). search, menuId,
     * brandId, type, isVideo, activityId, defaultSort and the name fields keep their values.
     * templateId is cleared only when the flag is true.
     */
    fun resetParameter(templateId: Boolean) {
        spuId = ""
        if (templateId) {
            this.templateId = ""
        }
        labelIds = ""
        supplierId = ""
        deliveryTime = null
        minPrice = null
        maxPrice = null
        priceType = null
        priceSort = null
        salesSort = null
        pageNum = 1
        pageSize = 20
        shelvesTimeSort = null
    }

    /**
     * pageNum, pageSize, activityId and shelvesTimeSort are not copied, so they keep this
     * instance's current values.
     */
    fun setData(searchBean: SearchBeanReq) {
        type=searchBean.type
        isVideo=searchBean.isVideo
        search=searchBean.search
        menuId=searchBean.menuId
        labelIds=searchBean.labelIds
        brandName=searchBean.brandName
        supplierName=searchBean.supplierName
        supplierShortName=searchBean.supplierShortName
        spuId=searchBean.spuId
        brandId=searchBean.brandId
        supplierId=searchBean.supplierId
        templateId=searchBean.templateId
        deliveryTime=searchBean.deliveryTime
        minPrice=searchBean.minPrice
        maxPrice=searchBean.maxPrice
        priceType=searchBean.priceType
        priceSort=searchBean.priceSort
        defaultSort=searchBean.defaultSort
        salesSort=searchBean.salesSort
        labelIds=searchBean.labelIds
    }
}
