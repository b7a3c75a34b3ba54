package app.base;

public class AppGlobals {

    /**
     * Assigned in BaseApplication.onCreate and null until then.
     */
    public static BaseApplication app;
    public static String baseUrl;

    public static BaseApplication getApp() {
        return app;
    }

    /**
     * The server address setting: when the system property shop.server is set (for example
     * http://127.0.0.1:8686), it replaces the scheme, host and port of url; otherwise url is
     * returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("shop.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*").matcher(url);
        if (!m.find()) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(m.end());
    }

    /**
     * The library configuration singleton this returned is not part of this build; nothing reads
     * the result.
     */
    public static Object getConfig() {
        return null;
    }
}
