/*
 * Runs a fragment's onLazyLoad only when the owner has marked it prepared, the fragment's
 * user-visible hint is set and the fragment reports itself ready.
 */
package app.base.fragment;

import androidx.fragment.app.Fragment;

public class LazyLoadHelper {

    public Fragment fragment;
    public LazyLoadable owner;
    public boolean isPrepared;

    public LazyLoadHelper(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof LazyLoadable) {
            this.owner = (LazyLoadable) fragment;
        } else {
            // The fragment must implement LazyLoadable.
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    public final void tryLazyLoad() {
        if (fragment != null && isPrepared && fragment.getUserVisibleHint() && owner.isReadyToLoad()) {
            owner.onLazyLoad();
        }
    }
}
