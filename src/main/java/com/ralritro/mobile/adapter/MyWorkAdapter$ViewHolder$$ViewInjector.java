/*
 * Binds a MyWorkAdapter.ViewHolder's main image, name label and status label one by one and its
 * four detail images as an array, then nulls all four fields on reset.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyWorkAdapter$ViewHolder$$ViewInjector<T extends MyWorkAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main, "field 'main'");
    target.main = finder.castView(view, R.id.iv_main, "field 'main'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status, "field 'status'");
    // Array order follows the ids, iv_1 at index 0 to iv_4 at index 3, which is the index getView
    // pairs with the work's detail thumbnail URL list; every id must be present or the lookup
    // throws.
    target.imageViews = ButterKnife.Finder.arrayOf(new SimpleDraweeView[]{
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_1, "field 'imageViews'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_2, "field 'imageViews'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_3, "field 'imageViews'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_4, "field 'imageViews'")});
  }

  @Override public void reset(T target) {
    target.main = null;
    target.name = null;
    target.status = null;
    target.imageViews = null;
  }
}
