// Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent
// (not on Maven Central). Only the members the app calls; session statistics are not kept.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
