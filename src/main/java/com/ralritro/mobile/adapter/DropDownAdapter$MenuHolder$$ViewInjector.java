/*
 * Binds a DropDownAdapter.MenuHolder's name label and check-mark image from a row view by resource
 * id, and clears both fields again on reset; ButterKnife.inject in MenuHolder's constructor works
 * through this inject method.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class DropDownAdapter$MenuHolder$$ViewInjector<T extends DropDownAdapter.MenuHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given field description rather than returning null, so both
    // ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.text_view_name, "field 'textView'");
    target.textView = finder.castView(view, R.id.text_view_name, "field 'textView'");
    view = finder.findRequiredView(source, R.id.image_view_check, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view_check, "field 'imageView'");
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.imageView = null;
  }
}
