/*
 * Uncaught-exception handler that logs the throwable with its stack trace, then exits the process
 * with status 2.
 */
package app.base;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String tag = "Exception";

        Log.e(tag, "uncaughtException: ", ex);

        System.exit(2);
    }

}
