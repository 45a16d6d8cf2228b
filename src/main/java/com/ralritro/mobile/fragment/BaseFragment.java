package com.ralritro.mobile.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * Base of the four tab fragments: toast and one progress dialog, plus the EventBus registration of
 * subclasses that handle events.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus 2.4 throws on register() for a class without a public onEvent* method, so only
        // fragments that declare one (today MeFragment.onEventMainThread(UserInfoEvent)) are
        // registered, and only while their views exist, since the handlers touch them.
        if (hasEventMethod()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasEventMethod() {
        for (Method method : getClass().getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a short toast. A null text (Result.getError() after a network failure) shows nothing.
     */
    public void toast(String text) {
        if (text == null || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), title, message);
        } else {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
