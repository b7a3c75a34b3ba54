/*
 * Shows the about screen with a default-style layout and a title bar with a back button, and fills
 * the version view with a fixed app name and version joined by a tab.
 */
package cn.belreren.black.activity.mine

import android.os.Bundle
import app.ui.base.BaseActivity
import cn.belreren.black.R
import kotlinx.android.synthetic.main.activity_about.*

//关于我们
class AboutActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_about,BaseActivity.LoadingStyle.DEFAULT)
        setTitleBar("关于我们",true)
        tv_version_code.text = "家居新零售"+"\t"+"v1.3.1"
    }
}
