/*
 * Binds ForgetPasswordCodeActivity's views and click handlers. It looks up the code input and the
 * get-code button and stores them in the activity's fields. It sends clicks on the get-code,
 * change-password and back views to getCode, next and back. reset clears only the two stored view
 * fields.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class ForgetPasswordCodeActivity$$ViewInjector<T extends ForgetPasswordCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with the id, so the layout must contain
    // all four ids used here.
    view = finder.findRequiredView(source, R.id.et_code, "field 'code'");
    target.code = finder.castView(view, R.id.et_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'codeButton' and method 'getCode'");
    target.codeButton = finder.castView(view, R.id.btn_get_code, "field 'codeButton'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not start two code requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_change_password, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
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
    target.code = null;
    target.codeButton = null;
  }
}
