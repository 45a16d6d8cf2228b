package com.ralritro.mobile.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends TabActivity implements View.OnClickListener, UmengDialogButtonListener {
    private Button[] navButtons = new Button[4];
    private MessageBroadcastReceiver messageBroadcastReceiver;
    private LogoutBroadcastReceiver logoutBroadcastReceiver;
    private MediaPlayer mediaPlayer;
    private static final int PUBLIC_CODE =401;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setDialogListener(this);

        setContentView(R.layout.activity_main);
        this.init();

        this.navButtons[0] = (Button) this.findViewById(R.id.btn_nav_1);
        this.navButtons[1] = (Button) this.findViewById(R.id.btn_nav_2);
        this.navButtons[2] = (Button) this.findViewById(R.id.btn_nav_3);
        this.navButtons[3] = (Button) this.findViewById(R.id.btn_nav_4);

        for (Button navButton : navButtons) {
            navButton.setOnClickListener(this);
        }

        navButtons[0].setSelected(true);

        messageBroadcastReceiver = new MessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralritro.mobile.message");
        this.registerReceiver(messageBroadcastReceiver, filter);

        logoutBroadcastReceiver = new LogoutBroadcastReceiver();
        filter = new IntentFilter();
        filter.addAction("com.ralritro.mobile.logout");
        filter.addAction("com.ralritro.mobile.set");
        this.registerReceiver(logoutBroadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CQApplication.getSharedInstance().unReadMessage();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setUnRead(String total) {
        // Null and "0" mean nothing unread. Any other string, even a non-numeric one, rings and
        // vibrates for 1000 ms.
        if (total != null && !TextUtils.equals("0", total)) {
            ring();
            vibrate(1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here.
        this.unregisterReceiver(messageBroadcastReceiver);
        this.unregisterReceiver(logoutBroadcastReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The fourth tab needs a logged-in user. Without one, login opens and the current tab and
        // selection stay as they were.
        if ((navButtons[3] == v) && (CQApplication.getSharedInstance().getUserBean() == null)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        else {
            // The bound 4 matches both navButtons and the tabs added in init. Adding a tab means
            // changing both.
            for (int i = 0; i < 4; i++) {
                if (navButtons[i] == v) {
                    getTabHost().setCurrentTab(i);
                    navButtons[i].setSelected(true);
                }
                else {
                    navButtons[i].setSelected(false);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 44401 to 44403 are forwarded unchanged to SetActivity.setActivity, whatever the
        // resultCode.
        if (requestCode == SetActivity.SELECT_PIC_BY_TACK_PHOTO) {
            SetActivity.setActivity.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SetActivity.SELECT_PIC_BY_PICK_PHOTO) {
            SetActivity.setActivity.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SetActivity.SELECT_PIC_BY_ZOOM_PHOTO) {
            SetActivity.setActivity.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == PUBLIC_CODE && resultCode == RESULT_OK) {
            FollowActivityActivity.refresh();
        } else if (resultCode == RESULT_OK) {
            for (int i = 0; i < 4; i++) {
                if (i == requestCode) {
                    getTabHost().setCurrentTab(i);
                    navButtons[i].setSelected(true);
                }
                else {
                    navButtons[i].setSelected(false);
                }
            }
        }
    }

    private void init() {
        // Destroys the child activities first, so re-adding tabs with the same tags after logout
        // starts new child activities instead of reusing the old ones.
        getLocalActivityManager().dispatchDestroy(true);

        Intent intent1 = new Intent(this, HomeActivity.class);
        Intent intent2 = new Intent(this, CollectionAcitivty.class);
        Intent intent3 = new Intent(this, ArtistActivity.class);
        Intent intent4 = new Intent(this, SetActivity.class);

        // Tabs are added in navButtons order, so a button's index is its tab index for
        // setCurrentTab.
        getTabHost().addTab(getTabHost().newTabSpec("1").setIndicator("1").setContent(intent1));
        getTabHost().addTab(getTabHost().newTabSpec("2").setIndicator("2").setContent(intent2));
        getTabHost().addTab(getTabHost().newTabSpec("3").setIndicator("3").setContent(intent3));
        getTabHost().addTab(getTabHost().newTabSpec("4").setIndicator("4").setContent(intent4));
    }

    /**
     * The first call creates and prepares the player and returns true only if playback started.
     * Later calls just restart it and return false. A player left unprepared (muted stream or a
     * failed setup) is released, so the next call sets it up again.
     */
    private boolean ring() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        else {
            mediaPlayer.start();
            return false;
        }
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        try {
            mediaPlayer.setDataSource(this, alert);
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A muted notification stream skips prepare and playback, so nothing sounds.
            // Exceptions are printed and give false.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.release();
        mediaPlayer = null;
        return false;
    }

    public void vibrate(int duration) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    @Override
    public void onClick(int status) {
        // Any Umeng dialog status other than 5 closes this activity.
        if(status != 5){
            this.finish();
        }
        //可根据友盟的返回值，来处理不同的选择
    }

    private class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String total = intent.getStringExtra("total");
            setUnRead(total);
        }
    }

    private class LogoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tabs are rebuilt before the first button is selected because clearAllTabs leaves
            // nothing to select. The application logout runs last.
            if (intent.getAction().equals("com.ralritro.mobile.logout")) {
                getTabHost().clearAllTabs();
                init();
                onClick(navButtons[0]);
                CQApplication.getSharedInstance().logout();
            }
            else if (intent.getAction().equals("com.ralritro.mobile.set")) {
                // Only a logged-in user is switched to the fourth tab. Otherwise onClick would
                // open the login screen.
                if (CQApplication.getSharedInstance().getUserBean() != null) {
                    onClick(navButtons[3]);
                }
            }
        }
    }
}
