/*
 * Binds ForgetPasswordSubmitActivity: it stores the password input in its field and sends clicks
 * on the change-password and back views to submit and back. reset clears only the password field.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class ForgetPasswordSubmitActivity$$ViewInjector<T extends ForgetPasswordSubmitActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'password'");
    target.password = finder.castView(view, R.id.et_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.btn_change_password, "method 'submit'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which keeps a double tap from starting two reset requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.password = null;
  }
}
