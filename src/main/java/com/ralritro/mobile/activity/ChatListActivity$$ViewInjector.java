/*
 * Binds ChatListActivity's swipe layout and list view by id and wires the back button to its back
 * method. castView casts the found view to the field's type, so the layout's list_view must be
 * that type or the bind fails.
 */
package com.ralritro.mobile.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;
import com.ralritro.mobile.widget.LoadMoreView;

public class ChatListActivity$$ViewInjector<T extends ChatListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Clears only the two fields; the back button keeps its click listener.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
