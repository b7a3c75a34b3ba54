package app;

import cn.belreren.black.R;

/**
 * style resource ids, taken from R.
 */
public final class StyleIds {
    public static final int Dialog_FullScreen = R.style.Dialog_FullScreen;
}
