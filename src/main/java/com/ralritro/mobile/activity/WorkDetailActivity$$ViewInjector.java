/*
 * Binds WorkDetailActivity's views by resource ID. inject looks up each required view in source
 * and stores the title, list and favorite button into the activity's fields. It also wires the
 * favorite, back, message and share views to the matching activity methods through debouncing
 * click listeners. reset clears only the three stored fields.
 */
package com.ralritro.mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class WorkDetailActivity$$ViewInjector<T extends WorkDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when an ID is absent, so every one of these
   * IDs must exist in the inflated layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_list, "field 'listView'");
    // The favorite button is both stored and given a click handler, so this one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_favorite, "field 'favoriteButton' and method 'favorite'");
    target.favoriteButton = finder.castView(view, R.id.btn_favorite, "field 'favoriteButton'");
    // DebouncingOnClickListener ignores clicks that follow too closely on one it just handled, so
    // a quick double tap calls favorite once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.favorite();
        }
      });
    // Back, message and share are only wired, not kept in fields, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_message, "method 'chat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chat();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
    target.listView = null;
    target.favoriteButton = null;
  }
}
