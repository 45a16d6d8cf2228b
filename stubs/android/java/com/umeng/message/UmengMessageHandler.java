// Stand-in for the Umeng push SDK class com.umeng.message.UmengMessageHandler
// (not on Maven Central). The default handling (posting a status-bar notification) is a no-op here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
