/*
 * Abstract fragment base that inflates the layout from getLayoutId, keeps the host activity as its
 * context and builds a LoadingController from it in onCreate. After the view exists it runs
 * initData and then initListener, and it runs initViews on every resume. A LazyLoadHelper shared
 * by these callbacks is marked prepared in onActivityCreated. It is asked to tryLazyLoad there, on
 * visibility-hint changes and on configuration changes, and onDestroy clears its fragment and
 * owner references.
 */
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

    /**
     * Set in onCreate, so hostContext or showToast used before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Keeps the last toast so the next showToast cancels it: a new message replaces the old one
     * instead of queueing behind it.
     */
    private var toast: Toast? = null
    lateinit var dialog: LoadingController
        private set
    private var rootView: View? = null
    private val helper = LazyLoadHelper(this)

    val hostContext: Context
        get() = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if no activity is attached; both context and dialog are tied to that activity.
        context = activity!!
        dialog = LoadingController(context)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        helper.tryLazyLoad()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        helper.tryLazyLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        helper.fragment = null
        helper.owner = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so overrides must tolerate repeated calls.
        initViews()
    }

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    // Set-up hooks some fragments override; run once the view exists.
    open fun initData(view: View, savedInstanceState: Bundle?) {}

    open fun initListener() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view, savedInstanceState)
        initListener()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Inverts the flag, so hidden=true sends setUserVisibleHint(false), which also calls
        // tryLazyLoad; after onDestroy the null-safe call does nothing.
        helper.fragment?.setUserVisibleHint(!hidden)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // isPrepared is set before the attempt, so this call sees it true; earlier attempts from
        // setUserVisibleHint ran with it unset.
        helper.isPrepared = true
        helper.tryLazyLoad()
    }

    override fun isReadyToLoad(): Boolean {
        // Always true here; subclasses override it to hold loading back.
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
