/*
 * Second step of a password reset. It takes the phone number from the intent, requests a
 * verification code for it at once, and runs a 60-second countdown on the button before another
 * request is allowed. next passes the phone and a 6-character code on to
 * ForgetPasswordSubmitActivity. The screen closes itself when a LoginEvent arrives, which
 * ForgetPasswordSubmitActivity posts after a successful reset, so both screens go away together.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.event.LoginEvent;
import com.ralritro.mobile.service.PasswordService;
import com.ralritro.mobile.util.AsyncTaskBuilder;

import de.greenrobot.event.EventBus;

public class ForgetPasswordCodeActivity extends BaseActivity {

    @InjectView(R.id.et_code)
    EditText code;
    @InjectView(R.id.btn_get_code)
    Button codeButton;

    private String phone;
    private Handler handler;
    private int buttonTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets the LoginEvent handler below close this screen; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_forget_password_code);
        ButterKnife.inject(this);
        // Read once and used both for sendCode and as the extra passed to the submit screen.
        phone = getIntent().getStringExtra("phone");
        handler = new Handler();
        // Sends a code as soon as the screen opens, which also disables the button and starts its
        // countdown.
        getCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown, so it no longer holds or updates this closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        finish();
    }

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // Countdown in seconds, which buttonReduce shows and decrements once per second.
        buttonTime = 60;
        // The button stays disabled until the countdown ends, so a new request can start at most
        // once per countdown.
        codeButton.setEnabled(false);
        buttonReduce();
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return PasswordService.sendCode(phone);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // On failure only the error is shown; the countdown keeps running, so the
                        // user must wait for it before asking again.
                        if (!result.isFlag()) {
                            toast(result.getError());
                        }
                    }
                })
                .execute();
    }

    @OnClick(R.id.btn_change_password)
    public void next() {
        // Only the length is checked: "12345" shows the toast, while any 6 characters such as
        // "123456" open the next screen.
        if (code.getText().toString().length()!=6){
            toast("请输入正确的验证码");
        }else{
            Intent intent = new Intent(this, ForgetPasswordSubmitActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code",code.getText().toString());
            // This screen is not finished here, so going back from the submit screen returns to
            // it.
            startActivity(intent);
        }
    }

    /**
     * Shows the count, decrements it, and schedules itself 1000 ms later while the count is still
     * positive. From 60 it shows 60, 59, down to 1, one per second; the count is then 0, so the
     * next tick re-enables the button and restores its label, 60 seconds after the start.
     */
    private void buttonReduce() {
        codeButton.setText(String.format("已发送(%d秒)", buttonTime));
        buttonTime--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (buttonTime > 0) {
                    buttonReduce();
                } else {
                    codeButton.setEnabled(true);
                    codeButton.setText("获取验证码");
                }
            }
        }, 1000);
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }
}
