// Plain stand-in for Tencent Bugly's CrashReport: initCrashReport only logs; no crash reports are collected or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // Context and isDebug are ignored, unlike Bugly, which uses both to start crash capture.
        Log.i("CrashReport", "crash reporting is off here (appId " + appId + ")");
    }
}
