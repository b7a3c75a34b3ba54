package app.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView

/**
 * Shows text with the part from start to the end of endText enlarged by scale, e.g. the price in
 * "采购价:¥128" from index 5 at 1.3x (same as TextUtils2.setFormattedText).
 */
fun TextView.setFormattedText(text: String, endText: String, scale: Float, start: Int) {
    val spannable = SpannableString(text)
    spannable.setSpan(RelativeSizeSpan(scale), start, endText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannable)
}
