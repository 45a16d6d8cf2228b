/*
 * Binds RegisterCodeActivity's views and clicks: the code field and the get-code button are stored
 * on the target, and taps on the get-code, register and back views call getCode, next and back.
 * Each view is looked up with findRequiredView, and reset clears only the two stored fields.
 */
package com.ralritro.mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class RegisterCodeActivity$$ViewInjector<T extends com.ralritro.mobile.activity.RegisterCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'code'");
    target.code = finder.castView(view, R.id.et_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'codeButton' and method 'getCode'");
    target.codeButton = finder.castView(view, R.id.btn_get_code, "field 'codeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'next'");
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

  /**
   * Only the stored fields are cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.code = null;
    target.codeButton = null;
  }
}
