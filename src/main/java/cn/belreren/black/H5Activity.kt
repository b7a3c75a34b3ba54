/*
 * Shows the page from the intent's url extra in a WebView with JavaScript on and zoom off, and
 * keeps every navigation inside that WebView. The title bar shows the name extra when given,
 * otherwise the page title. Back, from the toolbar or the back key, first steps through the
 * WebView history and only leaves the screen when there is none.
 */
package cn.belreren.black

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.BaseActivity

class H5Activity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_h5, BaseActivity.LoadingStyle.DEFAULT)
        // The url extra is required; if it is missing, this line throws.
        val url = intent.getStringExtra("url")!!
        findViewById<WebView>(R.id.wv_h5).loadUrl(url)
        findViewById<WebView>(R.id.wv_h5).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_h5).settings.setSupportZoom(false)
        findViewById<WebView>(R.id.wv_h5).settings.builtInZoomControls = false
        findViewById<WebView>(R.id.wv_h5).settings.displayZoomControls = true
        findViewById<WebView>(R.id.wv_h5).webViewClient = UrlWebViewClient()
        findViewById<WebView>(R.id.wv_h5).webChromeClient = TitleChromeClient()
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<WebView>(R.id.wv_h5).canGoBack()) {
                    findViewById<WebView>(R.id.wv_h5).goBack()
                } else {
                    finish()
                }
            }
        })
    }


    inner class TitleChromeClient() : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Runs each time a page reports its title, so a non-blank name extra always wins over
            // the page title.
            if (!intent.getStringExtra("name").isNullOrBlank()) {
                setTitleBar(intent.getStringExtra("name")!!, true)
            } else
                setTitleBar(title, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the activity is torn down, to release it.
        findViewById<WebView>(R.id.wv_h5).destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.wv_h5).canGoBack()) {  //按下返回键且WebView可以后退时，由WebView执行回退并消费该事件
            findViewById<WebView>(R.id.wv_h5).goBack()   //后退
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    inner class UrlWebViewClient() : WebViewClient() {
        /**
         * Loads the requested URL in this same WebView and returns true so the system does not
         * handle it as well. A null URL loads nothing but is still reported as handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                view!!.loadUrl(url)
            }
            // true: the page is already loaded above, so the WebView must not load it again
            return true
        }

        /**
         * Same behavior for the request-based callback, with the URL taken from the request.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view!!.loadUrl(request!!.url.toString())
            return true
        }

    }
}
