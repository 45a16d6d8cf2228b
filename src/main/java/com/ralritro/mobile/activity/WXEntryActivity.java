/*
 * Inherits all WeChat callback handling from the Umeng social library unchanged.
 */
package com.ralritro.mobile.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
