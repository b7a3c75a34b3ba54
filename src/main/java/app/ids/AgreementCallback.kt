/*
 * Shows the agreement text. A reply with code 200 has its ServiceContentData content rendered as
 * HTML into the tv_content view; any other code shows the reply's message as a toast.
 */
package app.ids

import android.text.Html
import android.widget.TextView
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.AgreementActivity
import cn.belreren.black.R
import cn.belreren.black.bean.user.ServiceContentData

class AgreementCallback(private val activity: AgreementActivity, baseActivity: BaseActivity) : BaseObserver<Any>(baseActivity) {
    override fun onNext(t: Any) {
        val respMsg = t as RespMsg<*>
        super.onNext(t)
        if (respMsg.code == 200) {
            val serviceContentData = respMsg.data as ServiceContentData
            // Look the view up through the activity's view cache
            if (activity.viewCache == null) {
                // The map is created on first use, so later replies reuse the same cache.
                activity.viewCache = HashMap()
            }
            var view = activity.viewCache!![R.id.tv_content]
            // On a miss the view is found once and stored, so later replies skip findViewById.
            if (view == null) {
                view = activity.findViewById(R.id.tv_content)
                activity.viewCache!![R.id.tv_content] = view
            }
            val tv_content = view as TextView
            // Html.fromHtml turns the markup into styled text instead of showing the raw tags.
            tv_content.text = Html.fromHtml(serviceContentData.content)
        } else {
            ToastUtil.show(respMsg.msg, activity.context)
        }
    }
}
