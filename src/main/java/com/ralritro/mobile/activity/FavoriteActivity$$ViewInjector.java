/*
 * Binds FavoriteActivity's swipe layout, list view and count text view by id, and makes the back
 * button call the target's back method. The text view is bound from the id et_text. reset sets the
 * three fields back to null but leaves the listener on the back button.
 */
package com.ralritro.mobile.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;
import com.ralritro.mobile.widget.LoadMoreView;

public class FavoriteActivity$$ViewInjector<T extends FavoriteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.et_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.et_text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.textView = null;
  }
}
