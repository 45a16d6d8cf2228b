/*
 * Binds the view fields of an ArtistListAdapter.ArtistHolder from an inflated row. inject fills
 * three four-element arrays, one for each part of a cell, and reset clears them.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ArtistListAdapter$ArtistHolder$$ViewInjector<T extends ArtistListAdapter.ArtistHolder> implements ButterKnife.Injector<T> {
  /**
   * Each array keeps the order of its ids, so index i in cells, draweeViews and textView1s always
   * refers to the same cell of the row. findRequiredView fails, rather than storing null, when an
   * id is absent from the source.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.cells = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.ll_cell_1, "field 'cells'"),
        finder.<View>findRequiredView(source, R.id.ll_cell_2, "field 'cells'"),
        finder.<View>findRequiredView(source, R.id.ll_cell_3, "field 'cells'"),
        finder.<View>findRequiredView(source, R.id.ll_cell_4, "field 'cells'")
    );
    target.draweeViews = ButterKnife.Finder.arrayOf(
        finder.<SimpleDraweeView>findRequiredView(source, R.id.iv_1, "field 'draweeViews'"),
        finder.<SimpleDraweeView>findRequiredView(source, R.id.iv_2, "field 'draweeViews'"),
        finder.<SimpleDraweeView>findRequiredView(source, R.id.iv_3, "field 'draweeViews'"),
        finder.<SimpleDraweeView>findRequiredView(source, R.id.iv_4, "field 'draweeViews'")
    );
    target.textView1s = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_1_1, "field 'textView1s'"),
        finder.<TextView>findRequiredView(source, R.id.tv_2_1, "field 'textView1s'"),
        finder.<TextView>findRequiredView(source, R.id.tv_3_1, "field 'textView1s'"),
        finder.<TextView>findRequiredView(source, R.id.tv_4_1, "field 'textView1s'")
    );
  }

  /**
   * Nulls the three arrays so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.cells = null;
    target.draweeViews = null;
    target.textView1s = null;
  }
}
