/*
 * Lets uni-app JavaScript read and write one string in the app's private "framework" preferences
 * file under the "scheduleData" key. Both accessors open the same file and key, and each returns a
 * JSON object whose code is always "success", holding the stored string or the write result in
 * data.
 */
package com.galmetra.sharepreplugin;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class shareUtil extends UniModule {

    private static final String DB_NAME="framework";//存储数据的文件名
    public static final String SP_SCHEDULEDATA = "scheduleData";//存储数据标识符定义


    /**
     * Fixed reply with no side effects.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc(){
        JSONObject data = new JSONObject();
        data.put("code","success");
        return data;
    }



    @UniJSMethod(uiThread = false)
    public JSONObject getSharePreValue() {
        SharedPreferences spf = mUniSDKInstance.getContext().getSharedPreferences(DB_NAME, Activity.MODE_PRIVATE);
        // A missing key yields an empty string.
        String datas = spf.getString(SP_SCHEDULEDATA, "");

        JSONObject data = new JSONObject();
        data.put("code","success");
        data.put("data",datas);
        return data;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject setSharePreValue(String datas) {
        SharedPreferences spf = mUniSDKInstance.getContext().getSharedPreferences(DB_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(SP_SCHEDULEDATA, datas);
        // commit writes synchronously and returns false on failure, yet code below still says
        // success.
        boolean isSuccess  =editor.commit();

        JSONObject data = new JSONObject();
        data.put("code","success");
        data.put("data",isSuccess);
        return data;
    }
}
