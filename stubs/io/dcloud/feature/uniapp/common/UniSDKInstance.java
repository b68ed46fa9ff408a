// Stand-in for the uni-app runtime, which no registry here serves: only what shareUtil uses.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/**
 * The page instance a module runs in; it hands the module the host's Context.
 */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
