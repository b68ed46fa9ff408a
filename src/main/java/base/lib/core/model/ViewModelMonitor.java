/*
 * Writes one onCreate debug line under the tag ViewModelMonitor.
 */
package base.lib.core.model;

import base.lib.core.util.LogUtils;

public class ViewModelMonitor {

    public static void onCreate() {
        LogUtils.log("ViewModelMonitor", "onCreate");
    }
}
