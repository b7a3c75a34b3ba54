/*
 * Shows a side popup where the user checks brands in a list, with a letter column beside it that
 * drives the brand adapter. Construction turns the given letters into selectable beans, inflates
 * the layout, wires both RecyclerViews and their click handlers, then sizes and styles the window.
 * Brand and letter clicks change the beans held by the adapters in place and refresh them. The
 * confirm button joins the checked brand ids with commas and passes them to listener, so listener
 * must be assigned before confirm is tapped or the lateinit access throws.
 */
package app.cart.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OnItemClickListener
import app.adapter.filter.BrandAdapter
import app.adapter.filter.LetterAdapter
import app.screen.AppUtils
import cn.belreren.black.R
import cn.belreren.black.bean.product.BrandList
import cn.belreren.black.bean.product.LetterBean

class BrandFilterPopup(val context: Context, anchor: View, val brandList: MutableList<BrandList>, val letters: List<String>) : PopupWindow(), View.OnClickListener {
    @JvmField
    var brandRecycler: RecyclerView
    private var closeIcon: ImageView
    private var sureView: TextView
    private var letterAdapter: LetterAdapter
    private var brandAdapter: BrandAdapter
    @JvmField
    var letterRecycler: RecyclerView
    private var letterLayoutManager: LinearLayoutManager
    lateinit var listener: OnBrandSelectListener
    @JvmField
    var brandLayoutManager: LinearLayoutManager
    var letterBeans: MutableList<LetterBean> = ArrayList()

    init {
        for ((index, value) in letters.withIndex()) {
            val letterBean = LetterBean()
            letterBean.name = value
            // Only the first letter starts selected, so the column opens with its first entry
            // highlighted; an empty letters list leaves nothing selected.
            if (index == 0) {
                letterBean.isSelect = true
            }
            letterBeans.add(letterBean)
        }

        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_brand, null, false)
        setContentView(contentView)
        if (Build.VERSION.SDK_INT >= 21) {
            // Let the popup lay out over the whole screen through the hidden mLayoutInScreen flag
            try {
                isClippingEnabled = false
                val mLayoutInScreen = PopupWindow::class.java.getDeclaredField("mLayoutInScreen")
                mLayoutInScreen.isAccessible = true
                mLayoutInScreen.set(this, true)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        brandRecycler = contentView.findViewById(R.id.rv_brand)
        closeIcon = contentView.findViewById(R.id.iv_close)
        sureView = contentView.findViewById(R.id.tv_sure)
        brandAdapter = BrandAdapter(context, brandList)
        brandLayoutManager = LinearLayoutManager(context)
        brandRecycler.layoutManager = brandLayoutManager
        brandRecycler.adapter = brandAdapter
        brandAdapter.itemClickListener = object : OnItemClickListener {
            override fun itemClick(position: Int) {
                // Each tap flips the check on that bean alone, so any number of brands can be
                // checked at once; the full refresh redraws the flipped row.
                brandAdapter.brands[position].isCheckedBo = !brandAdapter.brands[position].isCheckedBo
                brandAdapter.notifyDataSetChanged()
            }

            override fun itemClick(position: Int, itemId: String?) {}
        }
        letterRecycler = contentView.findViewById(R.id.rv_letter)
        letterLayoutManager = LinearLayoutManager(context)
        letterAdapter = LetterAdapter(context, letterBeans)
        letterRecycler.layoutManager = letterLayoutManager
        letterRecycler.adapter = letterAdapter
        letterAdapter.itemClickListener = object : OnItemClickListener {
            override fun itemClick(position: Int) {
                // Every flag is cleared before the clicked one is set, which keeps exactly one
                // letter selected.
                for (i in letterAdapter.getLetters().indices) {
                    letterAdapter.getLetters()[i].isSelect = false
                }
                letterAdapter.getLetters()[position].isSelect = true
                brandAdapter.setLiftItem(letterAdapter.getLetters()[position].name)
                // Both adapters are refreshed together so the letter highlight and the brand list
                // redraw in the same pass.
                letterAdapter.notifyDataSetChanged()
                brandAdapter.notifyDataSetChanged()
            }

            override fun itemClick(position: Int, itemId: String?) {}
        }
        // The popup takes 80% of the screen width, for example 864 px on a 1080 px screen, and the
        // full screen height.
        width = (AppUtils.getScreenWidth() * 0.8).toInt()
        height = AppUtils.getScreenHeight()
        // A fully transparent background drawable is set, so the popup shows no backing colour of
        // its own.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        // Focusable lets the popup take key input while it is open.
        isFocusable = true
        animationStyle = R.style.anim_right_in_right_out
        sureView.setOnClickListener(this)
        closeIcon.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v) {
            sureView -> {
                // Only checked brands are collected, each id followed by a comma.
                val sb = StringBuffer()
                for (i in brandAdapter.brands) {
                    if (i.isCheckedBo) {
                        sb.append(i.item.id)
                        sb.append(",")
                    }
                }
                // The trailing comma is cut off: checked ids 3 and 7 build "3,7," and yield "3,7";
                // with none checked the buffer is blank and the result is the empty string.
                val resultValueIds = if (sb.isBlank()) "" else sb.substring(0, sb.length - 1)
                listener.onSelected(resultValueIds)
                dismiss()
            }
            closeIcon -> {
                dismiss()
            }
        }
    }

    /**
     * These static accessors expose the private adapters to Java callers, which cannot reach
     * private Kotlin properties.
     */
    companion object {
        @JvmStatic
        fun getBrandAdapter(popup: BrandFilterPopup): BrandAdapter = popup.brandAdapter

        @JvmStatic
        fun getLetterAdapter(popup: BrandFilterPopup): LetterAdapter = popup.letterAdapter
    }

    /**
     * Receives the comma-joined ids of the checked brands, or an empty string when none are
     * checked.
     */
    interface OnBrandSelectListener {
        fun onSelected(ids: String?)
    }
}
