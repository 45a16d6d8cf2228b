/*
 * Connects MerchantActivity's layout to the activity. inject looks up each view by id in source
 * and stores three of them in the target's fields. It also makes the back and publish buttons call
 * the target's back and publish methods. reset clears only those three fields, and the two click
 * listeners stay on their views.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class MerchantActivity$$ViewInjector<T extends com.ralritro.mobile.activity.MerchantActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id; the quoted text names the
    // member in that failure's message.
    view = finder.findRequiredView(source, R.id.et_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.et_text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    // The debouncing listener ignores a second click that arrives while the first is still being
    // dispatched, so a quick double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.publish();
      }
    });
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.swipeRefreshLayout = null;
    target.loadMoreView = null;
  }
}
