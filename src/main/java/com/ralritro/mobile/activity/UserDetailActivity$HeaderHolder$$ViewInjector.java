/*
 * Binds the profile header views of a UserDetailActivity.HeaderHolder from its inflated header
 * layout. inject fills seven view fields. For the face image and the follow button, the same
 * looked-up view is both stored in a field and given a debouncing click listener, while the fans
 * and follows rows get only listeners. Each listener forwards the click to the holder's matching
 * method with no arguments. reset nulls the seven fields but leaves the listeners in place.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class UserDetailActivity$HeaderHolder$$ViewInjector<T extends com.ralritro.mobile.activity.UserDetailActivity.HeaderHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both bindings, which is why the description names the field and the method
    // together.
    view = finder.findRequiredView(source, R.id.iv_face, "field 'faceImageView' and method 'face'");
    target.faceImageView = finder.castView(view, R.id.iv_face, "field 'faceImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.face();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    // The follow button is stored before its listener is set, as with the face image, so
    // attention() can read and relabel it through the field.
    view = finder.findRequiredView(source, R.id.btn_attention, "field 'attentionButton' and method 'attention'");
    target.attentionButton = finder.castView(view, R.id.btn_attention, "field 'attentionButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.attention();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_info, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.tv_info, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'fansCountTextView'");
    target.fansCountTextView = finder.castView(view, R.id.tv_fans_count, "field 'fansCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_focus_count, "field 'focusCountTextView'");
    target.focusCountTextView = finder.castView(view, R.id.tv_focus_count, "field 'focusCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_work_count, "field 'worksCountTextView'");
    target.worksCountTextView = finder.castView(view, R.id.tv_work_count, "field 'worksCountTextView'");
    // The fans and follows rows have no fields of their own; their count text views are bound
    // separately above.
    view = finder.findRequiredView(source, R.id.ll_fans, "method 'fan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fan();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_focus, "method 'focus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.focus();
        }
      });
  }

  @Override public void reset(T target) {
    target.faceImageView = null;
    target.nameTextView = null;
    target.attentionButton = null;
    target.infoTextView = null;
    target.fansCountTextView = null;
    target.focusCountTextView = null;
    target.worksCountTextView = null;
  }
}
