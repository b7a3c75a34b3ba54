/*
 * Lets the user pick one SKU of a product in a bottom dialog, shows its prices, stock, size,
 * delivery time and minimum order, and keeps the quantity and submit buttons in step with that
 * SKU. setupSkus must run first: it stores the product, groups every SKU's spec values by group
 * name into rows of the SkuSelectScrollView, then calls setSelectedSku with the default SKU.
 * setSelectedSku sets the submit button's enabled state and calls updatePriceViews, which fills
 * the labels and then calls updateQuantityButtons with the quantity it just wrote from moq. Clicks
 * on the close, submit, buy, add, minus and plus views go to SkuQuantityClickListener instances
 * built with a code and this dialog, and spec changes go through SkuSelectionHandler.
 * setActionMode switches between the single submit button and the bottom control row depending on
 * the tag it gets.
 */
package app.product.sku

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import app.glide.ImageLoader
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.view.SkuSelectScrollView
import unnamed.SkuQuantityClickListener


import java.util.LinkedHashMap
import java.util.LinkedList

/**
 * Uses R.style.CommonBottomDialogStyle; the SKU held in selectedSku is the state that
 * setActionMode and updateQuantityButtons read.
 */
class ProductSkuDialog(context: Context) : Dialog(context, R.style.CommonBottomDialogStyle) {
    /**
     * Null until setSelectedSku runs; while null, setActionMode only shows a toast and
     * updateQuantityButtons disables the quantity controls.
     */
    @JvmField
    var selectedSku : ProductDetailNew.SkuJsonBean?=null
    /**
     * Set by setupSkus from its specListener argument.
     */
    @JvmField
    var listener : SkuChangeListener?=null
    @JvmField
    var specClickListener: SpecValueClickListener?=null
    /**
     * Assigned at the end of init from the constructor's context and later used for getString and
     * ContextCompat.getColor.
     */
    lateinit var mContext:Context
    /**
     * Read once in init; 0 and 1 get their own price labels and are also the only values for which
     * updatePriceViews shows activity pricing, while every other value takes the third label.
     */
    private var userType: Int
    private var priceLabel: String
    /**
     * Filled in init and fetched again by setWindowSize and setWindowGravity if it is null.
     */
    private var window: Window? = null
    lateinit var defaultSku: ProductDetailNew.SkuJsonBean
    /**
     * Set only by setupSkus; updatePriceViews reads product.deliveryTime, so calling
     * setSelectedSku before setupSkus throws UninitializedPropertyAccessException.
     */
    private lateinit var product: ProductDetailNew
    init {
        setContentView(R.layout.dialog_product_sku)
        window = getWindow()
        // For example userType 1 gives "省代采购价", so the main price reads "省代采购价:¥" followed by the
        // number.
        userType =  ToastUtil.getInt("login","userType")
        when(userType) {
            0->{
                priceLabel = "采购价"
            }
            1->{
                priceLabel = "省代采购价"
            }
            else->{
                priceLabel = "会员采购价"
            }
        }
        // Each clickable view gets its own SkuQuantityClickListener, told apart only by an integer
        // code from 0 to 5 and holding this dialog.
        findViewById<ImageView>(R.id.iv_close_spe).setOnClickListener(SkuQuantityClickListener(
            0,
            this
        ))
        findViewById<Button>(R.id.btn_submit).setOnClickListener(
            SkuQuantityClickListener(
                1,
                this
            )
        )
        //立即购买
        findViewById<TextView>(R.id.tv_detail_buy_now).setOnClickListener(SkuQuantityClickListener(2,this))
        findViewById<TextView>(R.id.tv_detail_add_purchase).setOnClickListener(SkuQuantityClickListener(3,this))

        findViewById<TextView>(R.id.btn_sku_quantity_minus).setOnClickListener(
            SkuQuantityClickListener(4, this)
        )
        findViewById<TextView>(R.id.btn_sku_quantity_plus).setOnClickListener(
            SkuQuantityClickListener(
                5, this)
        )
        // Spec selection in the scroll view is handed to a SkuSelectionHandler that receives this
        // dialog.
        findViewById<SkuSelectScrollView>(R.id.scroll_sku_list)
            .setSkuListener(SkuSelectionHandler(this))
        // mContext is assigned last, so nothing earlier in init may read it; setContentView at the
        // top must come before every findViewById here.
        this.mContext = context
    }


    /**
     * "detail" chooses between the bottom control row and a disabled submit button, while
     * "buy_now", "shopcart" and any other tag show only the submit button with their own text.
     */
    fun setActionMode(tag:String){
        // Without a SKU the toast asks the user to pick a style and the layout is left as it was.
        if(null==selectedSku){
            Toast.makeText(context,"请选择款式",Toast.LENGTH_SHORT).show()
            return
        }
        if("detail"==tag ){
            // For example isSale 0, stock 2, moq 5 makes isPurchasable return 0, so the submit
            // button is shown disabled instead of the bottom control row.
            if(isPurchasable(selectedSku!!)<=0 || selectedSku!!.saleable !=1){
                findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.detail_dialog_bttom_ctrl).visibility = View.GONE

                findViewById<Button>(R.id.btn_submit).isEnabled = false
            }else{
                // Only a buyable SKU is pushed to the scroll view before the bottom control row
                // replaces the submit button.
                findViewById<SkuSelectScrollView>(R.id.scroll_sku_list).setSelectedSku(selectedSku)
                findViewById<Button>(R.id.btn_submit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.detail_dialog_bttom_ctrl).visibility = View.VISIBLE
            }
        }else if("buy_now"==tag){
            findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.detail_dialog_bttom_ctrl).visibility = View.GONE

            findViewById<Button>(R.id.btn_submit).text = "立即购买"
        }
        else if("shopcart"==tag){
            findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.detail_dialog_bttom_ctrl).visibility = View.GONE

            findViewById<Button>(R.id.btn_submit).text = "确定"
        }
        else{
            // Any tag other than the three above, including an unexpected one, gets the
            // add-to-cart text.
            findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.detail_dialog_bttom_ctrl).visibility = View.GONE

            findViewById<Button>(R.id.btn_submit).text = "加入购物车"
        }
    }
    /**
     * The parameter shadows the field and throws on null at the !! on the first line; product must
     * already be set by setupSkus. Prices read as label plus ":¥" plus the number.
     */
    fun updatePriceViews(selectedSku: ProductDetailNew.SkuJsonBean?){
        findViewById<TextView>(R.id.tv_sku_selling_price).text = StringBuilder("优惠价:¥").append(selectedSku!!.salePrice.toString()).toString()
        val price ="$priceLabel:¥"+selectedSku.purchasePrice.toString()
        // The start offset 5 equals the length of the prefixes "采购价:¥" and "活动价:¥".
        findViewById<TextView>(R.id.tv_product_purchase).text = ToastUtil.buildSpannable(price,1.3f,5,price.length)
        // Activity pricing is shown only for userType 0 or 1 and only when isActivity is 1;
        // otherwise the secondary price line is cleared and the activity icon hidden.
        when(userType){
            0,1->{
                if(selectedSku.isActivity==1) {
                    findViewById<ImageView>(R.id.iv_activity_image).visibility = View.VISIBLE
                    ImageLoader.loadThumb(findViewById<ImageView>(R.id.iv_activity_image), selectedSku.activityIcon)
                    // Here the main line keeps the purchase price and the secondary line, colored
                    // with R.color.color_price, shows activityPurchasePrice.
                    if (selectedSku.startAct == 0) {//活动未开始
                        val priceT ="$priceLabel:¥"+selectedSku.purchasePrice.toString()
                        findViewById<TextView>(R.id.tv_product_purchase).text =  ToastUtil.buildSpannable(priceT,1.3f,5,priceT.length)


                        //活动价
                        val priceCost="活动价:¥"+selectedSku.activityPurchasePrice.toString()
                        findViewById<TextView>(R.id.tv_product_purchase_value).text = ToastUtil.buildSpannable(priceCost,1.3f,5,priceCost.length)

                        findViewById<TextView>(R.id.tv_product_purchase_value).setTextColor(ContextCompat.getColor(mContext,R.color.color_price))
                    } else {
                        // discountType 2 has no second price, so the secondary line is cleared of
                        // the one an earlier SKU left there.
                        if(selectedSku.discountType==2){
                            val priceT = priceLabel+":¥"+selectedSku.purchasePrice.toString()
                            findViewById<TextView>(R.id.tv_product_purchase).text = ToastUtil.buildSpannable(priceT,1.3f,5,priceT.length)
                            findViewById<TextView>(R.id.tv_product_purchase_value).text = ""
                        }else {
                            // The two lines swap roles: the secondary line shows the plain
                            // purchase price, built with the three-argument buildSpannable over
                            // its whole length, and the main line shows the activity price.
                            val priceCost =
                                StringBuilder("¥").append(selectedSku.purchasePrice.toString()).toString()
                            findViewById<TextView>(R.id.tv_product_purchase_value).text = ToastUtil.buildSpannable(priceCost, 0, priceCost.length)
                            //商品活动价
                            val priceT = "活动价:¥" + selectedSku.activityPurchasePrice.toString()
                            val spannableStr = ToastUtil.buildSpannable(priceT, 1.3f, 5, priceT.length)
                            findViewById<TextView>(R.id.tv_product_purchase).text = spannableStr
                        }
                    }
                }else{
                    findViewById<TextView>(R.id.tv_product_purchase_value).text = ""
                    findViewById<ImageView>(R.id.iv_activity_image).visibility = View.GONE
                }
            }
            else->{
                findViewById<TextView>(R.id.tv_product_purchase_value).text = ""
                findViewById<ImageView>(R.id.iv_activity_image).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_stock).text = StringBuilder("库存:").append(selectedSku.stock.toString()).toString()


        var deliveryStr = ""
        // deliveryTime 0 to 6 maps to a fixed text, for example 3 gives "30天"; any other value
        // leaves deliveryStr empty, so the label reads just "交货期:".
        when(product.deliveryTime){
            0 -> {
                deliveryStr = "现货(5天)"
            }
            1 -> {
                deliveryStr = "10天"
            }
            2 -> {
                deliveryStr = "15天"
            }
            3 -> {
                deliveryStr = "30天"
            }
            4 -> {
                deliveryStr = "45天"
            }
            5 -> {
                deliveryStr = "60天"
            }
            6 -> {
                deliveryStr = "90天"
            }
        }

        findViewById<TextView>(R.id.tv_model).text = StringBuilder("商品型号:").append(selectedSku.model).toString()
        findViewById<TextView>(R.id.tv_delivery).text = "交货期:$deliveryStr"

        // Dimensions are joined in millimetres as length, width, height; 100, 50 and 20 give
        // "长宽高:100mm*50mm*20mm".
        findViewById<TextView>(R.id.tv_size).text = StringBuilder("长宽高:").append(selectedSku.specLength).append("mm*").append(selectedSku.specWidth).append("mm*").append(selectedSku.specHeight).append("mm").toString()
        // When lightNum is null the light-count label is not touched and keeps the text of the
        // previous SKU.
        if(null!=selectedSku.lightNum) findViewById<TextView>(R.id.tv_light_num).text = "光源数量："+selectedSku.lightNum
        //加载图片
        ImageLoader.loadThumbUrl(selectedSku.mainImg,
            findViewById<ImageView>(R.id.iv_sku_logo)
        )
        selectedSku.mainImg
        //加载起订量
        findViewById<EditText>(R.id.et_sku_quantity_input).setText("${selectedSku.moq}")
        // The sold-out mark shows when stock is 0 or when the minimum order exceeds stock, for
        // example moq 10 with stock 6.
        if(selectedSku.stock == 0 || selectedSku.moq > selectedSku.stock) findViewById<ImageView>(R.id.iv_sku_sale_out).visibility = View.VISIBLE else findViewById<ImageView>(R.id.iv_sku_sale_out).visibility = View.GONE
        val input = findViewById<EditText>(R.id.et_sku_quantity_input).text.toString()
        // The field was just filled from moq, so the parse normally gets that number; an empty
        // field counts as 0.
        if(!TextUtils.isEmpty(input)) updateQuantityButtons(Integer.parseInt(input)) else updateQuantityButtons(0)
    }

    /**
     * 设置被选的Sku并刷新显示
     * @param selectedSku
     */
    fun setSelectedSku(selectedSku: ProductDetailNew.SkuJsonBean?){
        // The field is set before any check, so even an unbuyable SKU becomes selectedSku; a null
        // argument throws at the !! on the next line.
        this.selectedSku = selectedSku
        if(isPurchasable(selectedSku!!) > 0 && selectedSku.saleable ==1){
            // The scroll view is told about the SKU only when it is buyable.
            findViewById<SkuSelectScrollView>(R.id.scroll_sku_list).setSelectedSku(selectedSku)
            findViewById<Button>(R.id.btn_submit).isEnabled = true
        }else{
            findViewById<Button>(R.id.btn_submit).isEnabled = false
        }
        // Sets the button text; like the check above, it enables the button only for a
        // purchasable SKU with saleable == 1.
        if(isPurchasable(this.selectedSku!!) > 0 && this.selectedSku!!.saleable == 1){
            findViewById<Button>(R.id.btn_submit).text = "确定"
            findViewById<Button>(R.id.btn_submit).isEnabled = true
        }else{
            findViewById<Button>(R.id.btn_submit).text = "确定"
            findViewById<Button>(R.id.btn_submit).isEnabled = false
        }
        // Runs after the button state is set and resets the quantity field and buttons from the
        // new SKU's moq.
        updatePriceViews(this.selectedSku)
        findViewById<TextView>(R.id.tv_low_moq).text = StringBuilder("最低起订量:").append(this.selectedSku!!.moq).toString()
    }

    /**
     * The quantity field is enabled whenever a SKU is selected; minus and plus depend on how count
     * compares with moq and stock.
     */
    fun updateQuantityButtons(count: Int){
        if (selectedSku == null) {
            findViewById<TextView>(R.id.btn_sku_quantity_minus).isEnabled = false
            findViewById<TextView>(R.id.btn_sku_quantity_plus).isEnabled = false
            findViewById<EditText>(R.id.et_sku_quantity_input).isEnabled = false
            return
        }
        // At or below moq, minus is off; plus is also off when moq equals stock, for example moq
        // 10, stock 10, count 10.
        if (count <= selectedSku!!.moq) {
            if (selectedSku!!.moq == selectedSku!!.stock) {
                findViewById<TextView>(R.id.btn_sku_quantity_minus).isEnabled = false
                findViewById<TextView>(R.id.btn_sku_quantity_plus).isEnabled = false
            } else {

                findViewById<TextView>(R.id.btn_sku_quantity_minus).isEnabled = false
                findViewById<TextView>(R.id.btn_sku_quantity_plus).isEnabled = true
            }
        } else if (count >= selectedSku!!.stock && selectedSku!!.isSale == 0) {

            // Reaching stock blocks plus only when isSale is 0: stock 12, count 12, isSale 0
            // leaves only minus on, while any other isSale falls to the last branch with both on.
            findViewById<TextView>(R.id.btn_sku_quantity_minus).isEnabled = true
            findViewById<TextView>(R.id.btn_sku_quantity_plus).isEnabled = false
        } else {

            findViewById<TextView>(R.id.btn_sku_quantity_minus).isEnabled = true
            findViewById<TextView>(R.id.btn_sku_quantity_plus).isEnabled = true
        }
        findViewById<EditText>(R.id.et_sku_quantity_input).isEnabled = true
    }

    /**
     * Returns 0 only when isSale is 0 and stock is below moq: stock 3 with moq 5 gives 0 if isSale
     * is 0 but 1 if isSale is 1, so a nonzero isSale makes any stock level count as buyable.
     */
    fun isPurchasable(sku: ProductDetailNew.SkuJsonBean): Int {
        if ((sku.isSale == 0 && (sku.stock < sku.moq)) ) {
            return 0
        }
        return 1
    }

    /**
     * Receives a SKU, a quantity and an integer type; the implementation comes from the caller of
     * setupSkus.
     */
    interface SkuChangeListener{
        fun onSkuChanged(sku: ProductDetailNew.SkuJsonBean?, quantity: Int, type: Int)
    }

    interface SpecValueClickListener{
        fun onSpecSelected(sku: ProductDetailNew.SkuJsonBean?, position: Int)
    }

    interface SkuSelectCallback {
    }

    /**
     * Stores the default SKU, listener and product, rebuilds the spec rows in the scroll view and
     * then selects defaultSku.
     */
    fun setupSkus(
        defaultSku: ProductDetailNew.SkuJsonBean
        , product: ProductDetailNew
        , specListener: SkuChangeListener?
        , callback: SkuSelectCallback?) {

        this.defaultSku = defaultSku
        listener = specListener
        this.product = product
        mContext.getString(R.string.comm_price_format)
        mContext.getString(R.string.product_detail_sku_stock)
        val specScroller: SkuSelectScrollView = findViewById(R.id.scroll_sku_list)
        val skuList = this.product.skuJson
        val product = this.product
        // The scroll view gets the SKU list, the product and a fresh specs list, and its old rows
        // are removed so a second call does not stack rows.
        specScroller.skuList = skuList
        specScroller.product = product
        specScroller.specs = LinkedList()
        specScroller.specContainer.removeAllViews()

        // Keeps groups and values in first-seen order without duplicates: SKUs with specs (color
        // red, size L) and (color blue, size L) give color [red, blue] and size [L]. A SKU whose
        // skuSpecs is null throws at the !!.
        val attrList = LinkedHashMap<String, MutableList<String>>()
        for (bean in skuList) {
            for (sku in bean.skuSpecs!!) {
                if (!attrList.containsKey(sku.groupName)) {
                    attrList.put(sku.groupName, LinkedList())
                }
                if (!attrList[sku.groupName]!!.contains(sku.name)) {
                    attrList.get(sku.groupName)!!.add(sku.name)
                }
            }
        }
        var index=0
        for (anEntry in attrList.entries) {
            val attributeView = SpecGroupView(specScroller.context)
            attributeView.id = View.generateViewId()
            attributeView.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // specIndex is the zero-based position of this group row, 0 for the first group, and
            // each value view's click listener carries it.
            index++
            var specIndex =index-1
            val key = anEntry.key
            val specList = anEntry.value
            attributeView.titleView.text=key
            attributeView.valueContainer.removeAllViewsInLayout()
            for(i in 0 until specList.size) {
                val child = SpecValueView(attributeView.context)
                child.id = View.generateViewId()
                child.setAttributeValue(specList[i])
                child.setOnClickListener(
                    attributeView.ValueClickListener(
                        specIndex, child
                    )
                )
                child.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                attributeView.valueContainer.addView(child)
            }

            attributeView.listener = specScroller
            specScroller.specContainer.addView(attributeView)
            // One spec per group, with only groupName filled in, is appended so specs has one
            // entry per row in the same order as the rows.
            val spec = ProductDetailNew.SkuJsonBean.SkuSpecsBean()
            spec.groupName = anEntry.key
            spec.name = ""
            specScroller.specs.add(spec)
            // These refreshes sit inside the loop, so they run once per group after each row is
            // added.
            specScroller.refreshSpecs()
            specScroller.refreshPrices()
            specScroller.refreshStock()
        }
        // Selecting the default SKU needs product set above; updateQuantityButtons(1) then
        // replaces the button state that updatePriceViews computed from moq with the state for a
        // count of 1.
        this.setSelectedSku(defaultSku)
        this.updateQuantityButtons(1)
    }

    /**
     * Accepts pixel sizes or LayoutParams constants such as MATCH_PARENT, as Window.setLayout
     * does.
     */
    fun setWindowSize(width: Int, height: Int) {
        if (window == null) {
            window = getWindow()
        }
        window!!.setLayout(width, height)
    }

    /**
     * 设置dialog的Gravity
     */
    fun setWindowGravity(gravity: Int) {
        // The value goes to Window.setGravity, for example Gravity.BOTTOM.
        if (window == null) {
            window = getWindow()
        }
        window!!.setGravity(gravity)
    }
}
