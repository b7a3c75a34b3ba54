/*
 * Callbacks LazyLoadHelper uses to check readiness and start a fragment's load.
 */
package app.base.fragment;

public interface LazyLoadable {

    void onLazyLoad();

    boolean isReadyToLoad();

}
