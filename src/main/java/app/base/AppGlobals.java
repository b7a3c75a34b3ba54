package app.base;

public class AppGlobals {

    /**
     * Assigned in BaseApplication.onCreate and null until then.
     */
    public static BaseApplication app;
    public static String baseUrl;

    public static v.i.a.a_2 getConfig() {
        return v.i.a.a_2.a;
    }
}
