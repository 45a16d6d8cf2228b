package com.ralritro.mobile.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Four child activities in a tab host. Radio buttons rb_1 to rb_4 select tabs 0 to 3, in the order
 * init adds them.
 */
public class MeActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);

        this.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SetActivity asks through its host: its photo request codes are handed on to it.
        if (requestCode >= SetActivity.SELECT_PIC_BY_TACK_PHOTO && requestCode <= SetActivity.SELECT_PIC_BY_ZOOM_PHOTO) {
            SetActivity.setActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init() {
        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(this);

        Intent intent1 = new Intent(this, AttentionActivity.class);
        Intent intent2 = new Intent(this, FavoriteActivity.class);
        Intent intent3 = new Intent(this, MerchantActivity.class);
        Intent intent4 = new Intent(this, SetActivity.class);

        getTabHost().addTab(getTabHost().newTabSpec("1").setIndicator("1").setContent(intent1));
        getTabHost().addTab(getTabHost().newTabSpec("2").setIndicator("2").setContent(intent2));
        getTabHost().addTab(getTabHost().newTabSpec("3").setIndicator("3").setContent(intent3));
        getTabHost().addTab(getTabHost().newTabSpec("4").setIndicator("4").setContent(intent4));

        // A logged-in user is required here, since the user bean and its type are used without
        // null checks. For type "0" the third radio button is hidden, but its tab is still added.
        if (CQApplication.getSharedInstance().getUserBean().getType().equals("0")) {
            findViewById(R.id.rb_3).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_1) {
            getTabHost().setCurrentTab(0);
        }
        else if (checkedId == R.id.rb_2) {
            getTabHost().setCurrentTab(1);
        }
        else if (checkedId == R.id.rb_3) {
            getTabHost().setCurrentTab(2);
        }
        else if (checkedId == R.id.rb_4) {
            getTabHost().setCurrentTab(3);
        }
    }
}
