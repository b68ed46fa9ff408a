package base.lib.core.util;

import android.util.Log;

public class LogUtils {
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Writes to the debug log only while debug is on.
     */
    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
