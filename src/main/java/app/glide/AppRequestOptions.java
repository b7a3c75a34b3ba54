/*
 * Options subclass that overrides Glide's chaining methods only to narrow their return type, so
 * calls can be chained without losing AppRequestOptions. Each override delegates to
 * RequestOptions. The casts hold because those methods return either this object or, once
 * auto-clone is on, a clone of it, and clone keeps the runtime class.
 */
package app.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> o) {
        // Copies the options that o has set onto this object, keeping this object's other
        // settings.
        return (AppRequestOptions) super.apply(o);
    }

    @Override
    public AppRequestOptions autoClone() {
        // After this, each modifying call works on and returns a copy instead of changing this
        // object.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions clone() {
        // The copy is unlocked, so it can be changed even when this object is locked.
        return (AppRequestOptions) super.clone();
    }

    /**
     * Once locked, a modifying call throws IllegalStateException unless auto-clone is on; clone
     * gives a changeable copy.
     */
    @Override
    public AppRequestOptions lock() {
        // Sets the locked flag and returns this.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions dontTransform() {
        // Removes every transformation, so the image keeps its decoded shape.
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        // With true, the request fails instead of fetching when nothing is cached.
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AppRequestOptions placeholder(int placeholderId) {
        return (AppRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    public AppRequestOptions error(int errorId) {
        return (AppRequestOptions) super.error(errorId);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, which decodes at the source
        // size.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions signature(Key key) {
        // The key becomes part of the cache key, so changing it makes cached results miss.
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @SafeVarargs
    @Override
    public final AppRequestOptions transform(Transformation<Bitmap>... options) {
        return (AppRequestOptions) super.transform(options);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        // Single transformation: the superclass forwards to the two-argument form with true.
        return (AppRequestOptions) super.transform(transformation);
    }

}
