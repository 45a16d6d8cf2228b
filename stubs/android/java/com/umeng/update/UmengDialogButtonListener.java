// Stand-in for the Umeng update SDK interface com.umeng.update.UmengDialogButtonListener
// (not on Maven Central). Only the member the app implements.
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
