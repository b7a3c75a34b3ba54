package cn.jalmevo.base.bean;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers added to every call by ParamsInterceptor: the login token (prefs file "login",
 * key "token") and the app key given at start-up.
 */
public class ReqParams {
    private static ReqParams instance;
    private String appKey = "";
    private String secretKey = "";

    public static synchronized ReqParams getInstance() {
        if (instance == null) {
            instance = new ReqParams();
        }
        return instance;
    }

    public void initReqMap(String appKey, String secretKey) {
        this.appKey = appKey == null ? "" : appKey;
        this.secretKey = secretKey == null ? "" : secretKey;
    }

    /**
     * Built anew for each request, so a token saved after login is sent at once.
     */
    public Map<String, Object> refreshParamsMap() {
        Map<String, Object> map = new HashMap<>();
        String token = "";
        if (AppGlobals.app != null) {
            SharedPreferences sp = AppGlobals.app.getSharedPreferences("login", Context.MODE_PRIVATE);
            token = sp.getString("token", "");
        }
        map.put("token", token == null ? "" : token);
        map.put("appKey", appKey);
        return map;
    }
}
