/*
 * Connects MessageActivity's layout to the activity. inject looks up the refresh layout and the
 * list by id in source, stores them in the target's fields and makes the back button call the
 * target's back method. reset nulls the two fields and leaves the click listener on its view.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class MessageActivity$$ViewInjector<T extends com.ralritro.mobile.activity.MessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    // This view is only bound to a click, so it must exist in the layout but is kept in no field.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.loadMoreView = null;
  }
}
