/*
 * A vertical layout for one spec group: a title TextView above a wrapping flexbox that holds the
 * value views. The flexbox gives each added child right and bottom margins of 8 dp.
 * ValueClickListener forwards taps on enabled values to listener along with the group index.
 */
package app.product.sku

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belreren.black.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * 一组规格 (标题 + 可换行排列的规格值)。
 */
class SpecGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val titleView: TextView
    val valueContainer: ViewGroup
    var listener: OnValueClickListener? = null

    init {
        orientation = VERTICAL
        // 8 dp in pixels, for example 24 at density 3, used both for the title padding and for the
        // chip gaps.
        val gap = (8 * resources.displayMetrics.density).toInt()
        titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            setPadding(0, gap, 0, gap)
        }
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        valueContainer = GapFlexboxLayout(context, gap).apply { flexWrap = FlexWrap.WRAP }
        addView(valueContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Every value chip gets the same gap to its neighbours. A named class: the synthetic-views
     * plugin writes its view cache twice into an anonymous View subclass, which the VM rejects.
     */
    class GapFlexboxLayout(context: Context, private val gap: Int) : FlexboxLayout(context) {
        override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
            // Copies the incoming params into flexbox params and then sets the margins, so any
            // margins the caller set are replaced.
            val lp = FlexboxLayout.LayoutParams(params)
            lp.setMargins(0, 0, gap, gap)
            super.addView(child, index, lp)
        }
    }

    /**
     * 点击某个规格值: 不可选的值不响应。
     */
    inner class ValueClickListener(private val groupIndex: Int, private val child: SpecValueView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Disabled values ignore taps, and a null listener also drops them.
            if (child.isEnabled) {
                listener?.onValueClick(groupIndex, child)
            }
        }
    }

    interface OnValueClickListener {
        fun onValueClick(groupIndex: Int, value: SpecValueView)
    }
}
