/*
 * Null-tolerant list helpers: size counts a null list as 0, and get forwards to the core
 * ListUtils.
 */
package base.android.app.utils;

import java.util.List;

public class ListUtils {

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> T get(List<T> list, int index) {
        return base.lib.core.util.ListUtils.get(list, index);
    }
}
