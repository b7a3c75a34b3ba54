package app.screen

import io.reactivex.observers.DisposableObserver

object Registry {
    val EMPTY: Registry? = null
    /**
     * Insertion-ordered set of live observers; BaseObserver adds itself, BaseActivity.onPause
     * disposes them.
     */
    @JvmField
    val listeners: MutableSet<DisposableObserver<*>> = LinkedHashSet()
}
