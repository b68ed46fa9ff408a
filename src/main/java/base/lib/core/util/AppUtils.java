/*
 * Initialisation hook that only writes an init debug line.
 */
package base.lib.core.util;

public class AppUtils {

    public static void init() {
        LogUtils.log("AppUtils", "init");
    }
}
