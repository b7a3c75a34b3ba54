/*
 * Draws one spec value as a tag with fixed padding, centred 13sp text, and a background and text
 * colours taken from resources. The text colour is a ColorStateList, so it follows the view's
 * selected and enabled states. SkuSelectScrollView compares getAttributeValue with spec names, so
 * the text must hold only the value.
 */
package app.product.sku

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.belreren.black.R

/**
 * 规格值标签: selected = 已选, enabled = false 表示没有可买的 SKU。
 */
class SpecValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        // Padding is given in dp and turned into pixels. On a density 3 screen, 12 and 6 become 36
        // and 18 pixels.
        val padH = (12 * resources.displayMetrics.density).toInt()
        val padV = (6 * resources.displayMetrics.density).toInt()
        setPadding(padH, padV, padH, padV)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setBackgroundResource(R.drawable.selector_condition)
        setTextColor(ContextCompat.getColorStateList(context, R.color.product_spec_text))
    }

    fun setAttributeValue(value: String) {
        text = value
    }

    fun getAttributeValue(): String = text.toString()
}
