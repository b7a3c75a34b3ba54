/*
 * Animated check mark. Each frame draws a growing circle, then a short stroke down and right, then
 * a long stroke up and right, and schedules the next frame after 10 ms. The counters are never
 * reset, so the animation plays once per view.
 */
package cn.jalmevo.base.wedget.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cn.belreren.black.R

class DrawHookView : View {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var progress = 0
    var shortLength = 0
    var shortOffset = 0
    var longLength = 0
    var longOffset = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The sweep is progress*-360/100 degrees from 235, drawn counterclockwise. At 5 per frame
        // the circle closes after 20 frames, and then the strokes start.
        progress += 5
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.strokeWidth = 5f
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // Layout uses only the width, with centerY equal to centerX. Example: width 300 gives
        // center 150, shortX 90, arcLength 145 and a short-stroke limit of 48.
        val centerX = (width / 2).toFloat()
        val centerY = centerX
        val shortX = centerX - width / 5

        val arcLength = width / 2 - 5

        val left = centerX - centerX.minus(5).toFloat() - 1
        val end = centerX + centerX.minus(5).toFloat() + 1
        canvas.drawArc(RectF(left, left, end, end), 235f, (progress * -360 / 100).toFloat(), false, paint)
        //圆弧画完后再画勾
        if (progress >= 100) {
            // For width 300 the short stroke grows by 5 and is clamped to 48. On that frame the
            // long stroke starts from the short stroke's end and shortLength moves to 53, which
            // ends the short phase.
            if (shortLength < arcLength / 3) {
                shortLength += 5
                shortOffset += 5
                if (shortLength >= arcLength / 3) {
                    shortLength = arcLength / 3
                    shortOffset = shortLength
                }
            }
            canvas.drawLine(shortX, centerY, shortX + shortLength, centerY + shortOffset, paint)
            if (shortLength == arcLength / 3) {
                longLength = shortLength
                longOffset = shortOffset
                shortLength += 5
                shortOffset += 5
            }
            if (shortLength >= arcLength / 3) {
                // The long stroke grows by 5 while its offset drops by 5, until it is clamped to
                // 145 with offset 96 - 145 = -49, which is above the center.
                if (longLength <= arcLength) {
                    longLength += 5
                    longOffset -= 5
                    if (longLength >= arcLength) {
                        longLength = arcLength
                        longOffset = arcLength / 3 * 2 - arcLength
                    }
                }
            }
            canvas.drawLine(shortX + shortLength - 1, centerY + shortOffset, shortX + longLength, centerY + longOffset, paint)
        }
        postInvalidateDelayed(10)

    }
}
