/*
 * Binds the swipe layout and list in ArtistFansActivity's layout to its fields and makes the back
 * button call back(). Each lookup fails with its quoted description if the id is missing. reset
 * clears the two fields and leaves the listener in place.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class ArtistFansActivity$$ViewInjector<T extends com.ralritro.mobile.activity.ArtistFansActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    // Debounced like the other handlers, so taps in quick succession reach back() once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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
