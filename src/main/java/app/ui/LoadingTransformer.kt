package app.ui

import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

/**
 * Lets a LoadingController be given to Observable.compose(...) (LoadingController.apply passes the
 * stream through unchanged and shows the loading dialog on subscribe). The Nothing output type
 * keeps whatever observer the caller subscribes afterwards; the items themselves are not touched.
 */
abstract class LoadingTransformer : ObservableTransformer<Any?, Nothing>, Consumer<Any?>
