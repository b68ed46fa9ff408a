/*
 * Forwards emptiness checks to the core CheckUtils.isEmpty.
 */
package base.android.app.utils;

import base.lib.core.util.CheckUtils;

public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return CheckUtils.isEmpty(obj);
    }
}
