/*
 * Binds SearchWorksActivity's views: the grid and the search box are looked up by id, cast and
 * stored in the target, and the back and search buttons get debounced listeners that call back and
 * search. Each lookup is required, so a layout without any one of the four ids fails in inject;
 * reset clears only the two fields.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class SearchWorksActivity$$ViewInjector<T extends com.ralritro.mobile.activity.SearchWorksActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_search, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_search, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.et_search, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.searchText = null;
  }
}
