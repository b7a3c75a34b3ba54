/*
 * Given to Glide's RequestManagerRetriever as its factory, so each RequestManager Glide creates
 * for a lifecycle is an AppRequestManager.
 */
package v.e.a;

import android.content.Context;

import app.glide.AppRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class AppRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    /**
     * Each call builds a new AppRequestManager from the given arguments.
     */
    @Override

    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        // Arguments pass through in the same order; nothing is cached or shared between calls.
        return new AppRequestManager( glide, lifecycle, requestManagerTreeNode, context);
    }
}
