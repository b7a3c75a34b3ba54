// Stands in for the Umeng analytics SDK (com.umeng.commonsdk.debug.UMLogUtils), which no registry
// here serves. Only the member the app calls.
package com.umeng.commonsdk.debug;

public class UMLogUtils {

    /** Returns the text unchanged; there is no Umeng documentation site to link to here. */
    public static String makeUrl(String s) {
        return s;
    }
}
