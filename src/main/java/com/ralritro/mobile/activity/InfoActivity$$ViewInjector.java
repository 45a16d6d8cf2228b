/*
 * Binds InfoActivity: it stores the text input in editText and sends clicks on the back and done
 * views to back and done. reset clears only editText.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class InfoActivity$$ViewInjector<T extends InfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on because back and done use it to hide the soft keyboard.
          target.back(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_done, "method 'done'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.done(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.editText = null;
  }
}
