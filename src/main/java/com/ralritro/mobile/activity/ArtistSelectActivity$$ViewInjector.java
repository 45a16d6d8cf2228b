/*
 * Binds the artist picker's search box and list to the activity's fields, and makes the cancel
 * button call cancel through a debouncing click listener. A missing or wrongly typed view makes
 * inject fail. reset nulls both fields but leaves the listener attached.
 */
package com.ralritro.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class ArtistSelectActivity$$ViewInjector<T extends ArtistSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_search, "field 'editText'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.cancel();
        }
      });
  }

  @Override public void reset(T target) {
    target.editText = null;
    target.listView = null;
  }
}
