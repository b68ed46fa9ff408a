/*
 * Sets a view's visibility and does nothing for a null view.
 */
package base.lib.core.util;

import android.view.View;

public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
