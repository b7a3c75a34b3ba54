/*
 * Glide request manager that hands out AppRequestBuilder builders and stores its options as
 * AppRequestOptions, so chained calls keep the app's own subclasses.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builders are AppRequestBuilder. The casts in asBitmap, asDrawable and the
 * string/model loads depend on as(Class) below returning that type.
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                             RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Glide's asBitmap, asDrawable and similar methods build through this method, so each
        // builder they return is an AppRequestBuilder.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Plain RequestOptions are copied onto a fresh AppRequestOptions, so every options object
        // stored through this method is of the subclass type.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        // String models are loaded as drawables, as in Glide's default load.
        return (AppRequestBuilder<Drawable>) asDrawable().load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        // Any other model, such as a resource id or a file, takes the same drawable path.
        return (AppRequestBuilder<Drawable>) asDrawable().load(model);
    }

}
