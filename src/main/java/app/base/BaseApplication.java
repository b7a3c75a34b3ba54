package app.base;

import android.app.Application;

import app.res.ViewIds;

import cn.jalmevo.base.bean.ReqParams;

import app.net.client.RetrofitHelper;

import v.e.a.u.j.i;

public abstract class BaseApplication extends Application {

    /**
     * Subclasses pass the API base URL and key pair. The HTTP client is set up before the request
     * parameters.
     */
    public void initSdk(String apiUrl, String appKey, String secretKey) {
        RetrofitHelper.getInstance().init(apiUrl);
        ReqParams.getInstance().initReqMap(appKey, secretKey);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published first so anything started later in onCreate can reach the application.
        AppGlobals.app = this;

        i.a(ViewIds.glide_tag);
        AppGlobals.getConfig();
    }

}
