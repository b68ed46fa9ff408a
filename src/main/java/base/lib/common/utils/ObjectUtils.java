/*
 * A single null check, true only for a null reference.
 */
package base.lib.common.utils;

public class ObjectUtils {

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
