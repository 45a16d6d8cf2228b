// Stand-in for the Umeng push SDK class com.umeng.message.entity.UMessage
// (not on Maven Central). Only the field the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;
}
