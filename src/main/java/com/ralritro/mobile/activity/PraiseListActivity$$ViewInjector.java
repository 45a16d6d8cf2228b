/*
 * Binds the praise list screen's views and handlers to the activity. inject looks each view up in
 * source, fails if it is absent, casts it and stores it in the target's fields, then attaches an
 * item-click listener to the list and a click listener to the back button. reset nulls only the
 * two stored fields and leaves the listeners attached.
 */
package com.ralritro.mobile.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;
import com.ralritro.mobile.widget.LoadMoreView;

public class PraiseListActivity$$ViewInjector<T extends com.ralritro.mobile.activity.PraiseListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The same list view is stored in loadMoreView and given the item-click listener.
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView' and method 'itemClick'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; itemClick reads the item from the list itself.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // A DebouncingOnClickListener drops clicks that come too quickly after one it has just
        // handled, so a fast double tap calls back() once.
        @Override public void doClick(
          View p0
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
