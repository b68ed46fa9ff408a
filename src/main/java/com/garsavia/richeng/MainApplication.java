/*
 * Holds the process-wide application object in a static field and starts the Bugly and UMConfigure
 * SDKs only once PrivacyPrefs reports the privacy terms as agreed. When they are not yet agreed,
 * SplashActivity calls initThirdParty after the user accepts.
 */
package com.garsavia.richeng;

import base.lib.core.storage.SpUtils;

import com.quaviren.founction.base.BaseApplication;
import com.garsavia.richeng.config.PrivacyPrefs;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;

public class MainApplication extends BaseApplication {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MainApplication instance;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    public void initThirdParty() {
        //配置Bugly参数,指定上下文，bugly的id
        Beta.autoCheckUpgrade = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK setup so that later callers such as SplashActivity can reach
        // initThirdParty through getInstance.
        instance = this;
        SpUtils.init();
        if (PrivacyPrefs.isAgreed()) {
            initThirdParty();
        }

    }
}
