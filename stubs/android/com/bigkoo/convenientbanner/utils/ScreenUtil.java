// Stand-in for com.bigkoo:convenientbanner 2.1.x (utils.ScreenUtil), which no registry here serves.
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
