/*
 * Hosts four tab pages in a ViewPager driven by four radio buttons, and alerts the user to unread
 * messages. onClick switches the page directly. The fourth tab needs a login; without one it opens
 * LoginActivity and rechecks the previous button. lastCheckedButton tracks the tab actually shown,
 * and EventBus delivers login, logout and message events on the main thread. onResume asks
 * CQApplication for messages and clears notifications, and an alert plays only when the unread
 * count changes to a new non-zero value.
 */
package com.ralritro.mobile.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.TabFragmentAdapter;
import com.ralritro.mobile.event.LoginEvent;
import com.ralritro.mobile.event.LogoutEvent;
import com.ralritro.mobile.event.ReceiveMessageEvent;

import de.greenrobot.event.EventBus;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tab_view_pager)
    ViewPager viewPager;
    @InjectView(R.id.tab_rb_1)
    RadioButton radioButton1;
    @InjectView(R.id.tab_rb_2)
    RadioButton radioButton2;
    @InjectView(R.id.tab_rb_3)
    RadioButton radioButton3;
    @InjectView(R.id.tab_rb_4)
    RadioButton radioButton4;

    private TabFragmentAdapter tabFragmentAdapter;

    private RadioButton lastCheckedButton;
    private MediaPlayer mediaPlayer;
    private String lastCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        ButterKnife.inject(this);
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabFragmentAdapter);
        // With four pages, a limit of 4 keeps every page in range from any position, so switching
        // tabs never destroys a page.
        viewPager.setOffscreenPageLimit(4);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        // Matches the first page shown; onClick rechecks this button when the fourth tab is
        // refused.
        lastCheckedButton = radioButton1;
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // A login opens the fourth page, the one onClick allows only when logged in; the button is
        // checked in code because this switch did not come from a click.
        viewPager.setCurrentItem(3, false);
        radioButton4.setChecked(true);
        lastCheckedButton = radioButton4;
    }

    public void onEventMainThread(LogoutEvent logoutEvent) {
        // After logout the fourth page must not stay visible, so the pager returns to the first
        // page.
        viewPager.setCurrentItem(0, false);
        radioButton1.setChecked(true);
        lastCheckedButton = radioButton1;
    }

    public void onEventMainThread(ReceiveMessageEvent receiveMessageEvent) {
        // A null or "0" count means nothing unread. Nothing plays, and lastCount is cleared, so a
        // new message after all were read alerts again.
        if (receiveMessageEvent.getCount() == null || receiveMessageEvent.getCount().equals("0")) {
            lastCount = null;
            return;
        }

        // An unchanged count means nothing new: "3" then "3" alerts once, while "3" then "4", or
        // "4" then "3", alerts twice.
        if (TextUtils.equals(lastCount, receiveMessageEvent.getCount())) {
            return;
        }

        ring();
        // Vibrates for 1000 ms whenever an alert is due, even when ring plays nothing because
        // notification volume is 0.
        vibrate(1000);

        // Stored only after alerting, as the value the next event is compared with.
        lastCount = receiveMessageEvent.getCount();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, not just at creation.
        CQApplication.getSharedInstance().receiveMessage();

        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the app's notifications while the tabs are in front.
        notiManager.cancelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the player that ring keeps between alerts; the field is nulled so nothing calls
        // start on a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_rb_1) {
            // Passing false switches without the swipe animation; the radio button checks itself
            // on click, so only lastCheckedButton is updated here.
            viewPager.setCurrentItem(0, false);
            lastCheckedButton = radioButton1;
        } else if (view.getId() == R.id.tab_rb_2) {
            viewPager.setCurrentItem(1, false);
            lastCheckedButton = radioButton2;
        } else if (view.getId() == R.id.tab_rb_3) {
            viewPager.setCurrentItem(2, false);
            lastCheckedButton = radioButton3;
        } else if (view.getId() == R.id.tab_rb_4) {
            if (CQApplication.getSharedInstance().isLogin()) {
                viewPager.setCurrentItem(3, false);
                lastCheckedButton = radioButton4;
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // The click has already checked the fourth button, so the previous tab's button is
                // rechecked to match the page still shown.
                lastCheckedButton.setChecked(true);
            }
        }
    }

    /**
     * The first call creates the player and plays the default notification sound only when
     * notification volume is not 0. It returns true only then. A player that was not prepared
     * (volume 0 or a failure) is released, so the next call sets it up again. Later calls call
     * start() on the prepared player and return false.
     */
    private boolean ring() {
        boolean ringNotification = false;
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            try {
                mediaPlayer.setDataSource(this, alert);
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    ringNotification = true;
                }
            } catch (Exception e) {
                // A failure is only logged; ringNotification stays false, which leads to the
                // release below.
                Log.e("MainTabActivity", e.getLocalizedMessage());
            }
            if (!ringNotification) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            mediaPlayer.start();
        }

        return ringNotification;
    }

    /**
     * Runs the device vibrator for the given number of milliseconds; Vibrator.vibrate needs the
     * VIBRATE permission declared by the app.
     */
    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
