/*
 * Binds RegisterSubmitActivity's views. It looks up the password field and stores it in the
 * target, and it hooks the register and back buttons to the target's submit and back methods
 * through debounced click listeners. Each lookup is required, so inject must run once the layout
 * holding these three ids is in place.
 */
package com.ralritro.mobile.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class RegisterSubmitActivity$$ViewInjector<T extends com.ralritro.mobile.activity.RegisterSubmitActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'password'");
    target.password = finder.castView(view, R.id.et_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.btn_register, "method 'submit'");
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

  /**
   * Only the stored field is cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.password = null;
  }
}
