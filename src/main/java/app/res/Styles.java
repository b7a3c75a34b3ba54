package app.res;

import cn.belreren.black.R;

/**
 * style resource ids, taken from R.
 */
public final class Styles {
    public static final int base_dialog = R.style.base_dialog;
    public static final int dialog_default_animation = R.style.dialog_default_animation;
}
