/*
 * Binds the two side containers of a ChatMessageAdapter.ViewHolder from a chat row, along with the
 * avatar, text view and image view on each side; reset clears all eight fields.
 */
package com.ralritro.mobile.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class ChatMessageAdapter$ViewHolder$$ViewInjector<T extends ChatMessageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left and right containers are stored as plain Views. Every other lookup is cast to its
    // field's type, and the field name goes into the error message if a lookup or cast fails.
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = view;
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = view;
    view = finder.findRequiredView(source, R.id.head_image_left, "field 'headLeft'");
    target.headLeft = finder.castView(view, R.id.head_image_left, "field 'headLeft'");
    view = finder.findRequiredView(source, R.id.text_left, "field 'leftTextView'");
    target.leftTextView = finder.castView(view, R.id.text_left, "field 'leftTextView'");
    view = finder.findRequiredView(source, R.id.image_left, "field 'leftImageView'");
    target.leftImageView = finder.castView(view, R.id.image_left, "field 'leftImageView'");
    view = finder.findRequiredView(source, R.id.head_image_right, "field 'headRight'");
    target.headRight = finder.castView(view, R.id.head_image_right, "field 'headRight'");
    view = finder.findRequiredView(source, R.id.text_right, "field 'rightTextView'");
    target.rightTextView = finder.castView(view, R.id.text_right, "field 'rightTextView'");
    view = finder.findRequiredView(source, R.id.image_right, "field 'rightImageView'");
    target.rightImageView = finder.castView(view, R.id.image_right, "field 'rightImageView'");
  }

  /**
   * Clearing every field lets the holder drop its references to the row's views.
   */
  @Override public void reset(T target) {
    target.left = null;
    target.right = null;
    target.headLeft = null;
    target.leftTextView = null;
    target.leftImageView = null;
    target.headRight = null;
    target.rightTextView = null;
    target.rightImageView = null;
  }
}
