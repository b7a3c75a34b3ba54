package app.base.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ui.LoadingController

abstract class BaseFragment : Fragment(), LazyLoadable {

    private lateinit var context: Context
    private var toast: Toast? = null
    lateinit var dialog: LoadingController
        private set
    private var rootView: View? = null
    private val helper = LazyLoadHelper(this)

    val hostContext: Context
        get() = context

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView!!
    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        context = g()!!
        dialog = LoadingController(context)
    }

    override fun d(isVisibleToUser: Boolean) {
        super.d(isVisibleToUser)
        helper.tryLazyLoad()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        F = true
        helper.tryLazyLoad()
    }

    override fun x() {
        F = true
        helper.fragment = null
        helper.owner = null
    }

    override fun y() {
        F = true
        initViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun a(hidden: Boolean) {
        helper.fragment?.d(!hidden)
    }

    override fun a(savedInstanceState: Bundle?) {
        F = true
        helper.isPrepared = true
        helper.tryLazyLoad()
    }

    override fun isReadyToLoad(): Boolean {
        return true
    }

    fun showToast(msg: String) {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast!!.show()
    }
}
