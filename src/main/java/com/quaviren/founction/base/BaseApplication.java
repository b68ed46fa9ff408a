/*
 * Application base class that stores itself in a static Context for code without one. It then runs
 * AppUtils.init, turns LogUtils debug output off and calls LibrarySetup.init, in that order.
 * appContext is set before those calls run.
 */
package com.quaviren.founction.base;

import android.app.Application;
import android.content.Context;

import base.lib.core.setup.LibrarySetup;
import base.lib.core.util.AppUtils;
import base.lib.core.util.LogUtils;

public class BaseApplication extends Application {
    /**
     * 应用上下文
     */
    private static Context appContext;


    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        AppUtils.init();

        LogUtils.setDebug(false);

        LibrarySetup.init(this);
    }


}
