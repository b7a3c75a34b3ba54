/*
 * Draws a six-cell PIN-style field over an EditText: a rounded background, five vertical dividers
 * that split the width into sixths, and one filled circle per typed character, starting from the
 * left cell. onTextChanged stores the current length in textLength, and onDraw reads it to decide
 * how many dots to draw. When the length reaches six, the registered OnTextEndListener receives
 * the full text. Colors come from the PassWordEditText styleable attributes and are read once in
 * init into three paints.
 */
package cn.belreren.black.widget.textView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.EditText

import cn.belreren.black.R

/**
 * 铺满TextView 并且根据TextView宽度绘制分割线
 */
@SuppressLint("AppCompatCustomView")
class PassWordEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditText(context, attrs, defStyleAttr) {
    /**
     * Both sizes are refreshed from the view's measured size on every onDraw, just before drawing.
     */
    @JvmField var measuredWidth: Int = 0
    @JvmField var measuredHeight: Int = 0
    @JvmField val backgroundColor: Int
    @JvmField val lineColor: Int
    @JvmField val dotColor: Int
    @JvmField val backgroundPaint: Paint
    @JvmField val linePaint: Paint
    @JvmField val dotPaint: Paint
    /**
     * Character count of the current text, written by onTextChanged and used by onDraw as the
     * number of dots.
     */
    @JvmField var textLength: Int = 0
    @JvmField var textEndListener: OnTextEndListener? = null
    interface OnTextEndListener {
        fun onTextEnd(text: String)
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PassWordEditText)
        //初始化参数
        backgroundColor = array.getColor(R.styleable.PassWordEditText_passWordColorBg, Color.WHITE)
        // The divider color falls back to the pass_word_line color resource when the attribute is
        // absent.
        lineColor = array.getColor(R.styleable.PassWordEditText_passWordColorLine, resources.getColor(R.color.pass_word_line))
        dotColor = array.getColor(R.styleable.PassWordEditText_passWordColorPoint, Color.BLACK)
        //屏蔽光标
        isFocusable = true
        isFocusableInTouchMode = true
        // The caret is hidden, so the drawn dots are the only visible sign of input.
        isCursorVisible = false
        //背景paint
        backgroundPaint = Paint()
        backgroundPaint.strokeWidth = 8f
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL
        //画线分隔
        linePaint = Paint()
        linePaint.strokeWidth = 2f
        linePaint.isAntiAlias = true
        linePaint.color = lineColor
        //画点
        dotPaint = Paint()
        dotPaint.strokeWidth = 12f
        dotPaint.isAntiAlias = true
        dotPaint.color = dotColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
        //画背景
        canvas.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), 12f, 12f, backgroundPaint)
        //画线
        for (i in 1..5) {
            // Multiplying before dividing keeps each position in integer math; for a width of 600
            // the dividers fall at x = 100, 200, 300, 400 and 500.
            val startX = (i * measuredWidth / 6).toFloat()
            canvas.drawLine(startX, 0f, startX, measuredHeight.toFloat(), linePaint)
        }
        //画点
        val divider = (measuredWidth / 6).toFloat()
        val cy = (measuredHeight / 2).toFloat()
        for (i in 0 until textLength) {
            // Each dot is centered in its cell: for a width of 600, divider is 100 and dot i sits
            // at x = 50 + 100·i with a fixed radius of 20.
            val cx = divider * i + divider / 2
            canvas.drawCircle(cx, cy, 20f, dotPaint)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        textLength = text.toString().length
        // At exactly six characters the text goes to the listener, if one is set, instead of a
        // redraw being requested; any other length calls invalidate so the dot count updates.
        if (textLength == 6) textEndListener?.onTextEnd(text.toString())
        else invalidate()
    }

    fun setOnTextEndListener(onTextEndListener: OnTextEndListener) {
        this.textEndListener = onTextEndListener
    }
}
