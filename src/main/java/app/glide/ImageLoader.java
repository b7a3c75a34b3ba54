/*
 * Static image-loading helpers over Glide. Shared RequestOptions presets set the placeholder, the
 * error image, disk caching and an optional crop, rounding or sizing. Most helpers append a resize
 * query to the URL and pass the model and a preset to loadWithOptions, which picks a
 * lifecycle-bound request manager from the view. loadUrl and loadThumbUrl instead build their
 * options on the request, taking the manager from the view's context.
 */
package app.glide;

import android.content.Context;
import android.widget.ImageView;

import app.res.DrawableIds;
import app.screen.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static RequestOptions avatarOptions = new RequestOptions().placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
    public static RequestOptions thumbOptions = new RequestOptions().placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Caching only: no placeholder or error drawable is set.
     */
    public static RequestOptions cacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    public static RequestOptions placeholderOptions = new RequestOptions().placeholder(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * dontTransform drops any crop, so the image is shown as decoded; DiskCacheStrategy.ALL keeps
     * both the source data and the decoded result.
     */
    public static RequestOptions originalOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform();

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap; the
     * radius is 4 dp, converted to pixels when the class loads.
     */
    public static RequestOptions rounded4Options = new RequestOptions().placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(4)));

    /**
     * ARGB_8888 decoding, a disk cache of the decoded result only, and SIZE_ORIGINAL
     * (Integer.MIN_VALUE), so the image is not downsampled to the view size.
     */
    public static RequestOptions argbOptions =
            new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Placeholder and error both show bg_empty_one; the corners are 2 dp, applied after the center
     * crop.
     */
    public static RequestOptions emptyOneOptions = new RequestOptions()
            .placeholder(DrawableIds.bg_empty_one)
            .error(DrawableIds.bg_empty_one)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(2)));

    public static RequestOptions emptyThreeOptions = new RequestOptions()
            .placeholder(DrawableIds.bg_empty_three)
            .error(DrawableIds.bg_empty_three)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(2)));


    private static RequestOptions rounded14Options = new RequestOptions().placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(14)));

    /**
     * SIZE_ORIGINAL loads at source size, with the standard placeholder and error image.
     */
    private static RequestOptions originalSizeOptions = new RequestOptions().placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * RGB_565 uses 2 bytes a pixel instead of 4 and has no alpha channel.
     */
    private static RequestOptions rgb565Options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);

    private static RequestOptions circleOptions = new RequestOptions().placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop();

    private static RequestOptions originalSizeCacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_placeholder)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    private static RequestOptions txNorOptions =
            new RequestOptions().placeholder(DrawableIds.img_tx_nor)
                    .error(DrawableIds.img_tx_nor)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * The int is boxed to an Integer, which Glide loads as a resource id.
     */
    public static void loadResource(ImageView imageView, int resId) {
        loadWithOptions(imageView, resId, argbOptions);
    }

    /**
     * Loads the model as given (a URL or a resource id), with the placeholder while loading.
     */
    public static void load(ImageView imageView, Object url) {
        loadWithOptions(imageView, url, placeholderOptions);
    }

    public static void loadThumb(ImageView imageView, Object url) {
        // Example: with url "a.jpg" the model becomes the string
        // "a.jpg?x-oss-process=image/resize,w_256,h_256". Because the suffix starts with '?', url
        // should carry no query of its own, and a null url turns into the text "null" plus the
        // suffix.
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_256,h_256", cacheOptions);
    }

    public static void loadWithEmptyOne(ImageView imageView, Object url) {
        // Requests a 1024x1024 resize in JPEG format, shown with the bg_empty_one placeholder and
        // the rounded crop.
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_1024,h_1024/format,jpg", emptyOneOptions);
    }

    public static void loadWithEmptyThree(ImageView imageView, Object url) {
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_1024,h_1024/format,jpg", emptyThreeOptions);
    }

    public static void loadAvatar(ImageView imageView, Object url) {
        // Uses thumbOptions, so unlike loadThumb the placeholder and error image show
        // ic_placeholder.
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_256,h_256", thumbOptions);
    }

    public static void loadUrl(String url, ImageView img) {
        Context context = img.getContext();
        RequestManager requestManager = null;
        try {
            requestManager = Glide.with(context);
        } catch (Exception e) {

        }
        // Options are set on the builder for this one request rather than taken from a shared
        // preset.
        requestManager
                .load(url)
                .placeholder(DrawableIds.ic_placeholder)
                .error(DrawableIds.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }

    /**
     * Like loadUrl, but requests the 256x256 resized variant and also applies centerCrop().
     */
    public static void loadThumbUrl(String url, ImageView img) {
        Context context = img.getContext();
        RequestManager requestManager = null;
        try {
            requestManager = Glide.with(context);
        } catch (Exception e) {

        }
        requestManager
                .load(url + "?x-oss-process=image/resize,w_256,h_256")
                .placeholder(DrawableIds.ic_placeholder)
                .error(DrawableIds.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(img);
    }

    /**
     * Chooses a request manager scoped to the view's nearest fragment, else its activity, so the
     * load follows that lifecycle. The application context is used off the main thread or when the
     * context resolves to no activity.
     */
    public static void loadWithOptions(ImageView imageView, Object url, RequestOptions options) {
        RequestManager requestManager = Glide.with(imageView);
        // apply copies the preset into this request's own options, so the shared static objects
        // serve every load.
        requestManager.load(url).apply(options).into(imageView);
    }

}
