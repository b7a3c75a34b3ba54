package app.res;

import cn.belreren.black.R;

/**
 * color resource ids, taken from R.
 */
public final class ColorIds {
    public static final int transparent = R.color.transparent;
}
