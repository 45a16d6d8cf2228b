/*
 * Edits the current user's info text. The field is filled from the user held in CQApplication and
 * the keyboard is opened. done sends the text through UserService.saveProfile. On success the
 * returned user replaces the stored one, and a UserInfoEvent is posted so other screens can
 * update.
 */
package com.ralritro.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.event.UserInfoEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;

import de.greenrobot.event.EventBus;

public class InfoActivity extends BaseActivity {

    @InjectView(R.id.et_text)
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        init();
    }

    private void init() {
        ButterKnife.inject(this);
        // Starts from the stored user's text, so saving without edits sends the same value back.
        editText.setText(CQApplication.getSharedInstance().getUserBean().getInfo());
        editText.setFocusable(true);
        editText.requestFocus();
        // Puts the cursor after the last character, e.g. position 5 for "hello", so typing
        // appends.
        editText.setSelection(editText.getText().toString().length());
        // Called after the focus request so the keyboard opens for this field.
        toggleSoftInput(editText);
    }

    @OnClick(R.id.ib_back)
    public void back(View v) {
        // The keyboard is hidden before the screen closes.
        hideSoftInput(v);
        finish();
    }

    @OnClick(R.id.ib_done)
    public void done(View v) {
        // Hidden before the dialog is shown, so the dialog is not covered by the keyboard.
        hideSoftInput(v);
        showProgressDialog("", "正在修改...");
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        // The name goes unchanged from the stored user, with the edited text and
                        // null as the third argument, so only the info text is meant to change.
                        return UserService.saveProfile(CQApplication.getSharedInstance().getUserBean().getName(),
                                editText.getText().toString(), null);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // Dismissed first so the dialog closes for both outcomes.
                        dismissProgressDialog();
                        if (result.isFlag()) {
                            UserBean userBean = (UserBean) result.getValue();
                            CQApplication.getSharedInstance().setUserBean(userBean);
                            // Posted after setUserBean so subscribers that read CQApplication see
                            // the new user.
                            EventBus.getDefault().post(new UserInfoEvent(userBean));
                            toast("修改信息成功");
                            finish();
                        } else {
                            toast(result.getError());
                        }
                    }
                })
                .execute();
    }
}
