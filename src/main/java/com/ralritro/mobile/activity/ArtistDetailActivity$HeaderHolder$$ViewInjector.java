/*
 * Binds the header row of the artist detail list to HeaderHolder's fields and attaches its click
 * handlers. For the face image and the follow button, one lookup feeds both a field and a
 * listener. The fans row gets only a listener and no field. inject must run against the inflated
 * header view, which the holder's constructor passes as source. reset clears only the seven
 * fields.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class ArtistDetailActivity$HeaderHolder$$ViewInjector<T extends com.ralritro.mobile.activity.ArtistDetailActivity.HeaderHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both uses, so a missing id reports the field and the handler that
    // depend on it.
    view = finder.findRequiredView(source, R.id.iv_face, "field 'faceImageView' and method 'face'");
    target.faceImageView = finder.castView(view, R.id.iv_face, "field 'faceImageView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.face();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'ageTextView'");
    target.ageTextView = finder.castView(view, R.id.tv_age, "field 'ageTextView'");
    view = finder.findRequiredView(source, R.id.tv_job_title, "field 'jobTitleTextView'");
    target.jobTitleTextView = finder.castView(view, R.id.tv_job_title, "field 'jobTitleTextView'");
    view = finder.findRequiredView(source, R.id.btn_attention, "field 'attentionButton' and method 'attention'");
    target.attentionButton = finder.castView(view, R.id.btn_attention, "field 'attentionButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Calls the no-argument attention(), which toggles the follow state, and not
        // attention(boolean), which only redraws the button.
        target.attention();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'fansCountTextView'");
    target.fansCountTextView = finder.castView(view, R.id.tv_fans_count, "field 'fansCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_work_count, "field 'worksCountTextView'");
    target.worksCountTextView = finder.castView(view, R.id.tv_work_count, "field 'worksCountTextView'");
    // ll_fans is looked up only to take a listener and no field keeps it, which is why reset has
    // no entry for it.
    view = finder.findRequiredView(source, R.id.ll_fans, "method 'fan'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.fan();
      }
    });
  }

  @Override public void reset(T target) {
    target.faceImageView = null;
    target.nameTextView = null;
    target.ageTextView = null;
    target.jobTitleTextView = null;
    target.attentionButton = null;
    target.fansCountTextView = null;
    target.worksCountTextView = null;
  }
}
