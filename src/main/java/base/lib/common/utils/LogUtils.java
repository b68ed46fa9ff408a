/*
 * Debug logging that forwards to the core LogUtils.log.
 */
package base.lib.common.utils;

public class LogUtils {

    public static void debug(String tag, String msg) {
        base.lib.core.util.LogUtils.log(tag, msg);
    }
}
