/*
 * Checks the typed mobile and password, runs UserService.login through AsyncTaskBuilder, and on
 * success stores the returned UserBean in CQApplication and posts LoginEvent. The screen
 * subscribes to that same event and finishes only in onEventMainThread, so a successful login here
 * closes it through the bus as well. A progress dialog covers the background call and is dismissed
 * in the result handler before either outcome is handled.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.event.LoginEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;

import de.greenrobot.event.EventBus;

/**
 * Login with mobile and password. UserService.login stores the credentials and binds the push
 * token. Registration and password reset start from here with the typed mobile as "phone"; their
 * success posts LoginEvent, which closes this screen too.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileEditText;

    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileEditText = (EditText) findViewById(R.id.et_mobile);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_forget_password).setOnClickListener(this);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus keeps a reference to the destroyed activity and would
        // still deliver LoginEvent to it.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Every login ends here (this screen's, and registration's or password reset's). The old
        // MainActivity opens tab 4 on this broadcast.
        sendBroadcast(new Intent("com.ralritro.mobile.set"));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            hideSoftInput(v);
            finish();
        } else if (v.getId() == R.id.btn_login) {
            login(v);
        } else if (v.getId() == R.id.btn_register) {
            startWithPhone(RegisterCodeActivity.class);
        } else if (v.getId() == R.id.btn_forget_password) {
            startWithPhone(ForgetPasswordCodeActivity.class);
        }
    }

    /**
     * Both code screens send an SMS code to "phone" as soon as they open, so a mobile is required.
     */
    private void startWithPhone(Class<?> activityClass) {
        // Trimmed, so a mobile of only spaces counts as empty and no code screen opens.
        String mobile = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
            return;
        }
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("phone", mobile);
        startActivity(intent);
    }

    private void login(View v) {
        final String mobile = mobileEditText.getText().toString().trim();
        // The password is not trimmed; leading or trailing spaces stay part of it.
        final String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        hideSoftInput(v);
        showProgressDialog("", "正在登录...");
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        // The background task's Result is passed to onResult below, which
                        // dismisses the dialog first so it closes on success and on failure alike.
                        return UserService.login(mobile, password);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        dismissProgressDialog();
                        if (result.isFlag()) {
                            UserBean userBean = (UserBean) result.getValue();
                            // The user is stored before the event is posted, so a subscriber that
                            // reads CQApplication's user while handling LoginEvent already finds
                            // the new one.
                            CQApplication.getSharedInstance().setUserBean(userBean);
                            EventBus.getDefault().post(new LoginEvent(userBean));
                        } else {
                            // On failure only the error is shown; the fields keep their input so
                            // the user can retry.
                            toast(result.getError());
                        }
                    }
                })
                .execute();
    }
}
