/*
 * Binds the title and more-text views of a CategoryAdapter.LabelHolder and casts each to TextView;
 * reset drops both references.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class CategoryAdapter$LabelHolder$$ViewInjector<T extends CategoryAdapter.LabelHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared view local holds each required lookup only until it is cast into its field.
    view = finder.findRequiredView(source, R.id.text_view, "field 'textView'");
    target.textView = finder.<TextView>castView(view, R.id.text_view, "field 'textView'");
    view = finder.findRequiredView(source, R.id.more_text_view, "field 'moreTextView'");
    target.moreTextView = finder.<TextView>castView(view, R.id.more_text_view, "field 'moreTextView'");
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.moreTextView = null;
  }
}
