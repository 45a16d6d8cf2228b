/*
 * Last step of sign-up: it takes the phone number and code passed in the intent, reads a password,
 * and registers in the background. On success it stores the returned user, the phone and the
 * password in the application object, posts a LoginEvent on the default EventBus and closes. On
 * failure it shows the error returned by the service.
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

public class RegisterSubmitActivity extends BaseActivity {
    @InjectView(R.id.et_password)
    EditText password;

    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_submit);
        ButterKnife.inject(this);

        // Either extra is null if the caller did not put it; both are handed to register as they
        // are.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }


    @OnClick(R.id.btn_register)
    public void submit(){
        // Only an empty password is rejected before the request; no length or format check is made
        // here.
        if (TextUtils.isEmpty(password.getText().toString())){
            toast("请输入密码");
        }else {
            showProgressDialog("", "正在注册...");

            AsyncTaskBuilder.createBuilder().
                    setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                        @Override
                        public Result onBackground() {
                            return PasswordService.register(phone, password.getText().toString(), code);
                        }
                    }).
                    setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                        @Override
                        public void onResult(Result result) {
                            // The dialog is dismissed before either branch, so it never stays up
                            // after an answer arrives.
                            dismissProgressDialog();
                            if (result.isFlag()){
                                UserBean userBean = (UserBean)result.getValue();
                                CQApplication.getSharedInstance().setUserBean(userBean);
                                CQApplication.getSharedInstance().setUsername(phone);
                                CQApplication.getSharedInstance().setPassowrd(password.getText().toString());
                                // Posted after the application object has been updated, so code
                                // reacting to the event in the same call already finds the new
                                // user and credentials there.
                                EventBus.getDefault().post(new LoginEvent(userBean));
                                finish();
                            }else {
                                toast(result.getError());
                            }
                        }
                    }).execute();
        }
    }

    @OnClick(R.id.ib_back)
    public void back(){
        finish();
    }

}
