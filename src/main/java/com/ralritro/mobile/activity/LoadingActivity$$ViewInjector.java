/*
 * Binds LoadingActivity's image view to draweeView and clears it on reset. No click handler is
 * bound here, since LoadingActivity sets its own listener once an advertisement has loaded.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class LoadingActivity$$ViewInjector<T extends LoadingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'draweeView'");
    target.draweeView = finder.castView(view, R.id.image, "field 'draweeView'");
  }

  @Override public void reset(T target) {
    target.draweeView = null;
  }
}
