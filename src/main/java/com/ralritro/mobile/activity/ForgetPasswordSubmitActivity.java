/*
 * Final step of a password reset. It takes the phone and code from the intent and sends them with
 * the new password to PasswordService.resetPassword. On success it stores the returned user, the
 * phone and the password in CQApplication. It then posts a LoginEvent, which closes the code
 * screen and moves MainTabActivity to its fourth tab.
 */
package com.ralritro.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.event.LoginEvent;
import com.ralritro.mobile.service.PasswordService;
import com.ralritro.mobile.util.AsyncTaskBuilder;

import de.greenrobot.event.EventBus;

public class ForgetPasswordSubmitActivity extends BaseActivity {

    @InjectView(R.id.et_password)
    EditText password;

    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_submit);
        ButterKnife.inject(this);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @OnClick(R.id.btn_change_password)
    public void submit() {
        // An empty password stops here with a toast; no other rule on the password is checked in
        // this class.
        if (TextUtils.isEmpty(password.getText().toString())) {
            toast("请输入密码");
            return;
        }

        // The dialog stays up until the result handler runs.
        showProgressDialog("", "正在重置密码...");
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return PasswordService.resetPassword(phone, password.getText().toString(), code);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // Dismissed before the flag check so the dialog closes on both success and
                        // failure.
                        dismissProgressDialog();

                        if (result.isFlag()) {
                            UserBean userBean = (UserBean) result.getValue();
                            // After these three calls CQApplication holds the returned user, with
                            // the phone as username and the new password.
                            CQApplication.getSharedInstance().setUserBean(userBean);
                            CQApplication.getSharedInstance().setUsername(phone);
                            CQApplication.getSharedInstance().setPassowrd(password.getText().toString());
                            // Posted after the stores so subscribers already see the updated
                            // CQApplication state.
                            EventBus.getDefault().post(new LoginEvent(userBean));
                            // Only this screen finishes here; ForgetPasswordCodeActivity closes
                            // through its own LoginEvent handler.
                            finish();
                        } else {
                            toast(result.getError());
                        }
                    }
                })
                .execute();
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }
}
