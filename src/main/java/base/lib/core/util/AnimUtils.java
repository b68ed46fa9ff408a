package base.lib.core.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {

    /**
     * Animates the view's translationY from one value to the other over duration ms.
     */
    public static void translateY(View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(duration).start();
    }
}
