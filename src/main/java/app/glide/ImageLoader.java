package app.glide;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.res.DrawableIds;
import app.screen.AppUtils;

import u.l.a.i;
import u.v.v_2;

import image.request.e;
import v.e.a.q.l;
import v.e.a.q.n.k;
import v.e.a.q.p.b.u_2;
import v.e.a.u.g;
import v.e.a.w.j;

/**
 * Static image helpers. Most append a resize query to the URL and choose a shared, prebuilt option
 * set.
 */
public class ImageLoader {

    /**
     * These option objects are built once when the class loads and shared by every call.
     */
    public static g avatarOptions = new g().b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a);
    public static g thumbOptions = new g().b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a);
    public static g cacheOptions = new g().a(k.a);
    public static g placeholderOptions = new g().b(DrawableIds.ic_placeholder).a(k.a);

    public static g originalOptions = new g().a(k.a).g();

    /**
     * The two transformations run in the order listed. The radius is 4 dp converted once, at class
     * load.
     */
    public static g rounded4Options = new g().b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a)
            .a(new l[]{new v.e.a.q.p.b.g(), new u_2(AppUtils.dpToPx(4))});

    public static g argbOptions =
            new g().a(v.e.a.q.b.PREFER_ARGB_8888)
                    .b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder)
                    .a(k.d)
                    .a(Integer.MIN_VALUE, Integer.MIN_VALUE);

    public static g emptyOneOptions = new g()
            .b(DrawableIds.bg_empty_one)
            .a(DrawableIds.bg_empty_one)
            .a(k.a)
            .a(new l[]{new v.e.a.q.p.b.g(), new u_2(AppUtils.dpToPx(2))});

    public static g emptyThreeOptions = new g()
            .b(DrawableIds.bg_empty_three)
            .a(DrawableIds.bg_empty_three)
            .a(k.a)
            .a(new l[]{new v.e.a.q.p.b.g(), new u_2(AppUtils.dpToPx(2))});


    private static g rounded14Options = new g().b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a)
            .a(new l[]{new v.e.a.q.p.b.g(), new u_2(AppUtils.dpToPx(14))});

    private static g originalSizeOptions = new g().b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a)
            .a(Integer.MIN_VALUE, Integer.MIN_VALUE);

    private static g rgb565Options = new g().a(v.e.a.q.b.PREFER_RGB_565).b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a);

    private static g circleOptions = new g().b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder).a(k.a).b();

    private static g originalSizeCacheOptions = new g().a(k.a).b(DrawableIds.ic_placeholder).a(DrawableIds.ic_placeholder)
            .a(Integer.MIN_VALUE, Integer.MIN_VALUE);

    private static g txNorOptions =
            new g().b(DrawableIds.img_tx_nor)
                    .a(DrawableIds.img_tx_nor)
                    .a(k.a);

    /**
     * An int resource id is passed straight through as the model.
     */
    public static void loadResource(ImageView imageView, int url) {
        loadWithOptions(imageView, url, argbOptions);
    }

    public static void loadThumb(ImageView imageView, Object url) {
        // url is concatenated with its toString, so null becomes "null?x-oss-process=...". For
        // example, "a.png" becomes "a.png?x-oss-process=image/resize,w_256,h_256". url must not
        // already carry a query string.
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_256,h_256", cacheOptions);
    }

    public static void loadWithEmptyOne(ImageView imageView, Object url) {
        // Asks for at most 1024x1024 converted to jpg, with bg_empty_one while loading and on
        // error.
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_1024,h_1024/format,jpg", emptyOneOptions);
    }

    public static void loadWithEmptyThree(ImageView imageView, Object url) {
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_1024,h_1024/format,jpg", emptyThreeOptions);
    }

    public static void loadAvatar(ImageView imageView, Object url) {
        loadWithOptions(imageView, url + "?x-oss-process=image/resize,w_256,h_256", thumbOptions);
    }

    public static void loadUrl(String url, ImageView img) {
        Context context1 = img.getContext();
        v.e.a.l requestManager = null;
        try {
            requestManager = e.d(context1);
        } catch (Exception e) {

        }
        requestManager
                .a(url)
                .b(DrawableIds.ic_placeholder)
                .a(DrawableIds.ic_placeholder)
                .a(k.a)
                .a(img);
    }

    /**
     * Like loadUrl, but requests the 256x256 resized variant and also applies c().
     */
    public static void loadThumbUrl(String url, ImageView img) {
        Context context1 = img.getContext();
        v.e.a.l requestManager = null;
        try {
            requestManager = e.d(context1);
        } catch (Exception e) {

        }
        requestManager
                .a(url + "?x-oss-process=image/resize,w_256,h_256")
                .b(DrawableIds.ic_placeholder)
                .a(DrawableIds.ic_placeholder)
                .a(k.a)
                .c()
                .a(img);
    }

    /**
     * Chooses a request manager scoped to the view's nearest fragment, else its activity, so the
     * load follows that lifecycle. The application context is used when j.b() is true or the
     * context resolves to no activity.
     */
    public static void loadWithOptions(ImageView imageView, Object url, g options) {
        v.e.a.r.l retriever = e.c(imageView.getContext());
        v.e.a.l requestManager;
        if (j.b()) {
            requestManager = retriever.b(imageView.getContext().getApplicationContext());
        } else {
            v_2.a(imageView, "Argument must not be null");
            v_2.a((Object) imageView.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = retriever.a(imageView.getContext());
            if (activity != null) {
                if (activity instanceof u.l.a.d) {
                    u.l.a.d fragmentActivity = (u.l.a.d) activity;
                    // The shared lookup map is cleared before filling and again after the walk, so
                    // it holds no views or fragments between calls.
                    retriever.f.clear();
                    v.e.a.r.l.a(fragmentActivity.getSupportFragmentManager().a(), retriever.f);
                    View contentView = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // walk up from the view to the content root looking for its fragment
                    for (View current = imageView; !current.equals(contentView); current = (View) current.getParent()) {
                        fragment = retriever.f.getOrDefault(current, null);
                        // Stops at the first view that maps to a fragment. It also stops when the
                        // parent is not a View, for a detached view or the window root.
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.f.clear();
                    if (fragment != null) {
                        v_2.a((Object) fragment.g(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        if (j.b()) {
                            requestManager = retriever.b(fragment.g().getApplicationContext());
                        } else {
                            i childFragmentManager = fragment.j();
                            u.l.a.d hostActivity = fragment.g();
                            View fragmentView;
                            boolean visible;
                            // Counts as visible only if fragment.u() holds, fragment.y is false,
                            // and its view is attached to a window with View.VISIBLE (0).
                            if (fragment.u() && !fragment.y && (fragmentView = fragment.H) != null
                                    && fragmentView.getWindowToken() != null && fragment.H.getVisibility() == 0) {
                                visible = true;
                            } else {
                                visible = false;
                            }
                            requestManager = retriever.a(hostActivity, childFragmentManager, fragment, visible);
                        }
                    } else {
                        requestManager = retriever.a(activity);
                    }
                } else {
                    // Same lookup for platform fragments, using the second shared map.
                    retriever.g.clear();
                    retriever.a(activity.getFragmentManager(), retriever.g);
                    View contentView = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (View current = imageView; !current.equals(contentView); current = (View) current.getParent()) {
                        fragment = retriever.g.getOrDefault(current, null);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    if (fragment == null) {
                        requestManager = retriever.a(activity);
                    } else {
                        // A platform fragment with no activity cannot scope a load and is
                        // rejected.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!j.b()) {
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.a(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.b(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.b(imageView.getContext().getApplicationContext());
            }
        }
        // The options are applied per request, on top of the manager's defaults.
        requestManager.a(url).a(options).a(imageView);
    }

}
