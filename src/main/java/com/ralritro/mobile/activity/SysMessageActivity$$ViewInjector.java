/*
 * Binds the message screen's views and click handlers into a SysMessageActivity instance. Each
 * view is looked up by id in the source and cast into the matching target field. inject must run
 * before the target reads title, content or show; reset later sets those fields back to null.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class SysMessageActivity$$ViewInjector<T extends SysMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'content'");
    target.content = finder.castView(view, R.id.tv_text, "field 'content'");
    // The show button is looked up once and serves both as the stored field and as the view that
    // calls target.show() when clicked.
    view = finder.findRequiredView(source, R.id.btn_show, "field 'show' and method 'show'");
    target.show = finder.castView(view, R.id.btn_show, "field 'show'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open the web page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show();
      }
    });
    // The back button gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.content = null;
    target.show = null;
  }
}
