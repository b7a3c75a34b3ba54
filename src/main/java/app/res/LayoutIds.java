package app.res;

import cn.belreren.black.R;

/**
 * layout resource ids, taken from R.
 */
public final class LayoutIds {
    public static final int activity_base = R.layout.activity_base;
}
