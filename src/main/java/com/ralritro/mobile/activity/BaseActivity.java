package com.ralritro.mobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Shared helpers for the newer screens: toasts, one progress dialog and the soft keyboard. It does
 * not register with EventBus (subclasses that handle events register themselves) and binds no
 * views.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    /**
     * Shows a short toast. A null text (Result.getError() after a network failure) shows nothing.
     */
    public void toast(String text) {
        if (text == null) {
            return;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * One dialog is created on first use; later calls only change its title and message.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message);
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

    /**
     * Opens the keyboard on the given field. Callers run it from onCreate, before the window has
     * focus, so the window is also asked to show the keyboard once it gets focus.
     */
    public void toggleSoftInput(EditText editText) {
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the focused view, if any.
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            hideSoftInput(view);
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
