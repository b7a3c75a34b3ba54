package app;

import cn.belreren.black.R;

/**
 * layout resource ids, taken from R.
 */
public final class LayoutIds {
    public static final int layout_blank = R.layout.layout_blank;
    public static final int layout_loading = R.layout.layout_loading;
}
