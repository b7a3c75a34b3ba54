// Stands in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry here
// serves. Only the members the app calls; no page statistics are collected.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("MobclickAgent", "page collection mode " + mode);
    }
}
