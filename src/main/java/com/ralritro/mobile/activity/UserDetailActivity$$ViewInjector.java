/*
 * Binds UserDetailActivity's views and click handlers from a given source. inject looks up each
 * required view by id and casts it into the matching field of the target. It gives the back,
 * unread and share buttons debouncing click listeners that call the target's back, unReadClick and
 * share methods, and reset nulls the four view fields again. Each description string names the
 * field or method, and it appears in the error raised when a required view is absent.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class UserDetailActivity$$ViewInjector<T extends com.ralritro.mobile.activity.UserDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_un_read, "field 'unRead'");
    target.unRead = finder.castView(view, R.id.tv_un_read, "field 'unRead'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_un_read, "method 'unReadClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.unReadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Only share takes the clicked view, which the activity uses as the anchor for its
          // popup.
          target.share(p0);
        }
      });
  }

  /**
   * Listeners set by inject stay on their views; only the fields are cleared.
   */
  @Override public void reset(T target) {
    target.titleTextView = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.unRead = null;
  }
}
