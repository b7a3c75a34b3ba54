/*
 * A footer row that inflates the loading layout into itself and switches between a spinner with
 * text and a plain text tip.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.ViewIds
import cn.belreren.black.R

class LoadMoreView(var mContext: Context) : RelativeLayout(mContext) {
    var inflate: RelativeLayout
    var pb_loading: ProgressBar
    var tv_loading_text: TextView
    // Read by the lists' scroll listeners before asking for the next page; nothing sets it.
    var isLoading = false
    fun showLoading() {
        pb_loading.visibility = View.VISIBLE
        tv_loading_text.text = mContext.getString(R.string.load_more)
    }

    fun showLoadingTip(tip: String) {
        pb_loading.visibility = View.VISIBLE
        tv_loading_text.text = tip
    }

    /**
     * Unlike the two loading states, this removes the spinner from the layout (GONE) and shows
     * only the tip.
     */
    fun showTip(tip: String) {
        pb_loading.visibility = View.GONE
        tv_loading_text.text = tip
    }

    /**
     * Inflation with this as root must come before the findViewById calls, which throw if the ids
     * are absent.
     */
    init {
        inflate = View.inflate(mContext, R.layout.layout_loading_more, this) as RelativeLayout
        pb_loading = findViewById(ViewIds.pb_loading)!!
        tv_loading_text = findViewById(ViewIds.tv_loading_text)!!
    }
}
