package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import image.request.e;
import image.request.k;
import image.request.l;
import v.e.a.r.h;
import v.e.a.r.m;
import v.e.a.u.g;

/**
 * Request manager whose builders are AppRequestBuilder. The casts in e, f and the string/model
 * loads depend on a(Class) below returning that type.
 */
public class AppRequestManager extends l {

    public AppRequestManager(e glide, h lifecycle,
                             m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> k<ResourceType> a(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> e() {
        return (AppRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public AppRequestBuilder<Drawable> f() {
        return (AppRequestBuilder<Drawable>) super.f();
    }

    @Override
    public void a(g toSet) {
        // Plain options are copied into a new AppRequestOptions, so the stored options are always
        // that subclass. Options that already are one are kept as they are.
        if (toSet instanceof AppRequestOptions) {
            super.a(toSet);
        } else {
            super.a(new AppRequestOptions().a(toSet));
        }
    }

    @Override
    public AppRequestBuilder<Drawable> a(String string) {
        return (AppRequestBuilder<Drawable>) f().a(string);
    }

    @Override
    public AppRequestBuilder<Drawable> a(Object model) {
        return (AppRequestBuilder<Drawable>) f().a(model);
    }

}
