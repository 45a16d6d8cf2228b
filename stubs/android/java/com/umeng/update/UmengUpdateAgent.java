// Stand-in for the Umeng update SDK class com.umeng.update.UmengUpdateAgent
// (not on Maven Central). There is no update server: the check finds nothing,
// so no dialog is shown and the dialog listener is never called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }
}
