package app.res;

import cn.belreren.black.R;

/**
 * string resource ids, taken from R.
 */
public final class Strings {
    public static final int load_more = R.string.load_more;
}
