/*
 * Binds the four label views of a CategoryAdapter.CategoryHolder into its textViews array, in the
 * order tv_1 to tv_4, and clears the array on reset. A missing id makes inject fail rather than
 * leave a null entry.
 */
package com.ralritro.mobile.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class CategoryAdapter$CategoryHolder$$ViewInjector<T extends CategoryAdapter.CategoryHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.textViews = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_1, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.tv_2, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.tv_3, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.tv_4, "field 'textViews'")
    );
  }

  @Override public void reset(T target) {
    target.textViews = null;
  }
}
