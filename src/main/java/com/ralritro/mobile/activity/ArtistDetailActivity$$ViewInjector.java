/*
 * Binds the views of ArtistDetailActivity's layout to its fields and connects three buttons to its
 * methods. inject looks up each id in source through the finder, casts the view to the field's
 * type and assigns it. The click listeners call back, unReadClick or share on the target. reset
 * clears the four view fields but leaves the listeners on their views.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class ArtistDetailActivity$$ViewInjector<T extends com.ralritro.mobile.activity.ArtistDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_un_read, "field 'unRead'");
    target.unRead = finder.castView(view, R.id.tv_un_read, "field 'unRead'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    // The debouncing listener drops further clicks until the main loop has run once after the
    // first, so rapid taps reach the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_un_read, "method 'unReadClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.unReadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.share(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.unRead = null;
  }
}
