/*
 * Binds the artist-row views of a HomeAdapter holder. inject looks up each view by id in the given
 * source and stores four cells, four images and four name labels as arrays. reset drops those
 * array references again. The holder's constructor reaches this class through ButterKnife.inject.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$ArtistRecommandHolder$$ViewInjector<T extends HomeAdapter.ArtistRecommandHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, T target, Object source) {
    // Ids are listed from cell 1 to cell 4, so index i in each of the three arrays belongs to the
    // same cell, which render relies on; a missing id makes findRequiredView throw.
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
