/*
 * Base adapter for a paged container. Subclasses supply the page count, create and destroy page
 * objects, and match views to them. The update, primary-item and state save/restore methods are
 * empty hooks that subclasses may override. Change notices go to one directly held observer and to
 * the public observable set.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    /**
     * Replaces any earlier observer rather than adding one. The lock is the same one
     * notifyDataSetChanged holds while it reads the field.
     */
    public void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    /**
     * The single observer is notified inside the lock, and the observable set is notified after
     * the lock is released.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public void startUpdate(ViewGroup container) {
    }

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);
}
