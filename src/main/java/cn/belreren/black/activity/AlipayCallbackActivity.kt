/*
 * Shows the Alipay callback layout. onCreate checks the launching intent for a data URI and
 * returns early when none is present, while onResume only defers to the base class.
 */
package cn.belreren.black.activity

import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import cn.belreren.black.R

class AlipayCallbackActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_callback)
        if (intent != null) {
            val data = intent.data ?: return
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

}
