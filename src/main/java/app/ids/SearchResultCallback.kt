package app.ids

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.SearchActivity
import cn.belreren.black.bean.search.TopSearch

class SearchResultCallback(private val activity: SearchActivity, baseActivity: BaseActivity) :
    BaseObserver<Any>(baseActivity) {
    override fun onNext(t: Any) {
        val respMsg = t as RespMsg<*>
        super.onNext(t)
        // Every reply is used whatever its code; one without data (an error) shows no hot words.
        SearchActivity.showHotKeys(activity, respMsg.data as List<TopSearch>? ?: return)
    }
}
