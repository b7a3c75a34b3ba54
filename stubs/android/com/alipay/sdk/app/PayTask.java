// Stands in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which no registry here serves.
// Only the members the app calls. As a billing stand-in it never pays: every payment answers the
// user-cancelled result (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same result shape as the SDK: keys resultStatus, result and memo. Nothing is paid; the
     * answer is always "6001" (cancelled by the user).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
