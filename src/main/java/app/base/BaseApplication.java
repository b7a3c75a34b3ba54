/*
 * Application base: onCreate publishes this instance as AppGlobals.app and sets Glide's view tag
 * id, and init hands the API URL and keys to the HTTP and request-parameter singletons.
 */
package app.base;

import android.app.Application;

import app.res.ViewIds;

import cn.jalmevo.base.bean.ReqParams;

import app.net.client.RetrofitHelper;

import com.bumptech.glide.request.target.ViewTarget;

public abstract class BaseApplication extends Application {

    public void init(String apiUrl, String appKey, String secretKey) {
        RetrofitHelper.getInstance().setBaseUrl(apiUrl);
        ReqParams.getInstance().initReqMap(appKey, secretKey);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppGlobals.app = this;

        ViewTarget.setTagId(ViewIds.glide_tag);
        AppGlobals.getConfig();
    }

}
