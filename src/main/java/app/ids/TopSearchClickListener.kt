/*
 * Opens ProductListActivity when a hot search word is tapped, passing the word's name as the
 * search_content extra. A null name throws at the !! before any screen starts.
 */
package app.ids

import android.content.Intent
import android.view.View
import cn.belreren.black.SearchActivity
import cn.belreren.black.activity.product.ProductListActivity
import cn.belreren.black.bean.search.TopSearch

class TopSearchClickListener(private val topSearch: TopSearch, private val activity: SearchActivity)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(activity.context, ProductListActivity::class.java)
        intent.putExtra("search_content", topSearch.name!!)
        activity.startActivity(intent)
    }
}
