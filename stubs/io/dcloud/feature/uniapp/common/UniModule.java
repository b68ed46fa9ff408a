// Stand-in for the uni-app runtime, which no registry here serves: only what shareUtil uses.
package io.dcloud.feature.uniapp.common;

/**
 * Base of a native module. The host sets mUniSDKInstance before a page's script calls a method.
 */
public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
