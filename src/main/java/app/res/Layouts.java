package app.res;

import cn.belreren.black.R;

/**
 * layout resource ids, taken from R.
 */
public final class Layouts {
    public static final int layout_loading_more = R.layout.layout_loading_more;
    public static final int view_toast_pic = R.layout.view_toast_pic;
}
