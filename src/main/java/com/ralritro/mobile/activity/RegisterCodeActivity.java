/*
 * Registration screen that sends a verification code to the phone number from the intent as soon
 * as it opens, and runs a 60-second countdown on the resend button. next() checks that the entered
 * code has six characters, then passes the phone and code on to RegisterSubmitActivity. The screen
 * also subscribes to LoginEvent on EventBus and closes when one is posted.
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

public class RegisterCodeActivity extends BaseActivity {
    @InjectView(R.id.btn_get_code)
    Button codeButton;

    @InjectView(R.id.et_code)
    EditText code;

    private Handler handler;

    /**
     * Seconds left on the resend countdown; getCode sets it to 60 and buttonReduce counts it down.
     */
    private int buttonTime;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code);
        ButterKnife.inject(this);

        handler = new Handler();

        phone = getIntent().getStringExtra("phone");
        // Registered here and unregistered in onDestroy; EventBus finds onEventMainThread as this
        // subscriber's handler.
        EventBus.getDefault().register(this);

        // Sends the first code right away, so the countdown is already running when the screen
        // appears.
        getCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown, so it no longer holds or updates this closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread and closes this screen whenever a LoginEvent is posted.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        finish();
    }

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        buttonTime = 60;
        codeButton.setEnabled(false);
        buttonReduce();

        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return PasswordService.sendCode(phone);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (!result.isFlag()) {
                    toast(result.getError());
                }
            }
        }).execute();
    }

    /**
     * Shows the count, decrements it, and checks again a second later: from 60 the label shows 60
     * down to 1, and one second after showing 1 the count is 0, so the button is re-enabled with
     * its original text.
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

    @OnClick(R.id.btn_register)
    public void next() {
        // Only the length is checked here; the code itself goes with the phone to the next screen.
        if (code.getText().toString().length() != 6) {
            toast("请输入正确的验证码");
        } else {
            Intent intent = new Intent(this, RegisterSubmitActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code.getText().toString());
            startActivity(intent);

        }
    }


    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }
}
