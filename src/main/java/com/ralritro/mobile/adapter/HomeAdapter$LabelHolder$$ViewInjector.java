/*
 * Finds the title label and the more label of a HomeAdapter section header by id and stores them
 * on the holder; reset clears both.
 */
package com.ralritro.mobile.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.ralritro.mobile.R;

public class HomeAdapter$LabelHolder$$ViewInjector<T extends HomeAdapter.LabelHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and castView then casts the view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.text_view, "field 'textView'");
    view = finder.findRequiredView(source, R.id.more_text_view, "field 'moreTextView'");
    target.moreTextView = finder.castView(view, R.id.more_text_view, "field 'moreTextView'");
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.moreTextView = null;
  }
}
