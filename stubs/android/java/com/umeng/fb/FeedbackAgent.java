// Stand-in for the Umeng feedback SDK class com.umeng.fb.FeedbackAgent
// (not on Maven Central). Accepts a null context (SetActivity passes getParent());
// there is no feedback service, so sync and startFeedbackActivity do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
