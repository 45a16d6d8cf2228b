/*
 * Binds the home fragment's swipe-refresh layout and list view by id after the base bindings. It
 * attaches a debounced click handler on the search button that calls search, and reset nulls both
 * fields.
 */
package com.ralritro.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

// Generated code from Butter Knife. Do not modify!
public class HomeFragment$$ViewInjector<T extends com.ralritro.mobile.fragment.HomeFragment> extends com.ralritro.mobile.fragment.BaseFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // Here the list_view id is bound as a plain ListView.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ib_search, "method 'search'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.search();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
