package com.ralritro.mobile.activity;

import android.os.Bundle;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.bean.UserBean;

/**
 * Tab 1 ("关注") of the old MeActivity: whom the logged-in user follows, which is
 * UserFollowsActivity for that user. MeActivity already requires a logged-in user.
 */
public class AttentionActivity extends UserFollowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // UserFollowsActivity reads these extras in its onCreate.
        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        getIntent().putExtra("userId", userBean.getUserId());
        getIntent().putExtra("name", userBean.getName());
        super.onCreate(savedInstanceState);
    }
}
