/*
 * Forwards to the core LogUtils, which logs only while its debug switch is on.
 */
package base.android.app.utils;

public class LogUtils {

    public static void log(String tag, String msg) {
        base.lib.core.util.LogUtils.log(tag, msg);
    }
}
