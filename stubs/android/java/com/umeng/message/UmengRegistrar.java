// Stand-in for the Umeng push SDK class com.umeng.message.UmengRegistrar
// (not on Maven Central). There is no push registration: the device token is "" (non-null,
// so PushService does not wait for one).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
