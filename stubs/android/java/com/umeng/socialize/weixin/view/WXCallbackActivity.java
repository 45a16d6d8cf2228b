// Stand-in for the Umeng social SDK class com.umeng.socialize.weixin.view.WXCallbackActivity
// (not on Maven Central). There is no WeChat SDK to hand the callback to: it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
