/*
 * Binds six required views of the share window by id and connects each to a click method on the
 * target; btn_5 and btn_6 are also stored in the target's two image fields. Every listener is
 * debounced. reset clears the two stored fields.
 */
package com.ralritro.mobile.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class SharePopupWindow$$ViewInjector<T extends com.ralritro.mobile.widget.SharePopupWindow> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if the id is missing from source, and the description names the field
   * and method that needed the view. The single local view is reused for each id in turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_5, "field 'imageView5' and method 'btn5'");
    target.imageView5 = finder.castView(view, R.id.btn_5, "field 'imageView5'");
    // A debounced listener suppresses a burst of repeated taps before forwarding to the target
    // method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.btn5();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_6, "field 'imageView6' and method 'btn6'");
    target.imageView6 = finder.castView(view, R.id.btn_6, "field 'imageView6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.btn6();
        }
      });
    // btn_1 to btn_4 are looked up only for their click handlers; no field keeps them.
    view = finder.findRequiredView(source, R.id.btn_1, "method 'btn1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.btn1();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_2, "method 'btn2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.btn2();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_3, "method 'btn3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.btn3();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_4, "method 'btn4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          // Only btn4 receives the clicked view, matching its one-parameter signature.
          target.btn4(p0);
        }
      });
  }

  /**
   * Only the two stored fields are cleared; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.imageView5 = null;
    target.imageView6 = null;
  }
}
