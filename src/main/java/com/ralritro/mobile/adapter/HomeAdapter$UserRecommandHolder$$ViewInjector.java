/*
 * Fills a user-row holder in HomeAdapter with arrays of four cell containers, four images and four
 * name labels, each found by id in the source view. reset sets the three arrays back to null. The
 * binding matches the artist row id for id, since both rows inflate the same four-cell layout.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$UserRecommandHolder$$ViewInjector<T extends HomeAdapter.UserRecommandHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, T target, Object source) {
    // Array order follows ids 1 to 4, so render can use one index i for a cell, its image and its
    // label; any absent id throws from findRequiredView.
    target.cells = Finder.arrayOf((View) finder.findRequiredView(source, R.id.ll_cell_1, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_2, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_3, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_4, "field 'cells'"));
    target.draweeViews = Finder.arrayOf((SimpleDraweeView) finder.findRequiredView(source, R.id.iv_1, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_2, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_3, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_4, "field 'draweeViews'"));
    target.textView1s = Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tv_1_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_2_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_3_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_4_1, "field 'textView1s'"));
  }

  @Override public void reset(T target) {
    target.cells = null;
    target.draweeViews = null;
    target.textView1s = null;
  }
}
