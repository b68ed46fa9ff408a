package com.garsavia.richeng.config;

import base.lib.core.storage.SpUtils;

/**
 * Whether the user has agreed to the privacy policy.
 */
public class PrivacyPrefs {
    private static final String KEY_AGREED = "privacy_agreed";

    public static boolean isAgreed() {
        return SpUtils.getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        SpUtils.putBoolean(KEY_AGREED, agreed);
    }
}
