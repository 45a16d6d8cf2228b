/*
 * Binds three of the user-follows screen's views into the activity's fields by resource id and
 * routes back-button taps to back(). Each lookup goes through ButterKnife's finder as a required
 * view, so a missing view fails with a message naming the field or method it was for. reset clears
 * the same three fields again.
 */
package com.ralritro.mobile.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;
import com.ralritro.mobile.widget.LoadMoreView;

public class UserFollowsActivity$$ViewInjector<T extends UserFollowsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_title, "field 'textView'");
    // The back button is not stored in a field; it only gets a click listener, and the debouncing
    // listener keeps rapid repeated taps from calling back() more than once at a time.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the injected fields are nulled; the click listener set on the back button stays attached
   * to that view.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.loadMoreView = null;
    target.textView = null;
  }
}
