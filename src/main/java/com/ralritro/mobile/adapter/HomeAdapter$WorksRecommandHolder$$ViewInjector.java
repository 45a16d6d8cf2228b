/*
 * Binds a works-row holder in HomeAdapter. Three cells, three images and two sets of labels are
 * found by id in the source view and stored as arrays of length three. reset clears all four
 * arrays.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$WorksRecommandHolder$$ViewInjector<T extends HomeAdapter.WorksRecommandHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, T target, Object source) {
    // Only three cells are bound here, matching render's loop of three items per works row.
    target.cells = Finder.arrayOf((View) finder.findRequiredView(source, R.id.ll_cell_1, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_2, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_3, "field 'cells'"));
    target.draweeViews = Finder.arrayOf((SimpleDraweeView) finder.findRequiredView(source, R.id.iv_1, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_2, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_3, "field 'draweeViews'"));
    // textView1s takes the tv_n_1 ids and textView2s the tv_n_2 ids, so for cell i render writes
    // the artist name to the first and the work name to the second.
    target.textView1s = Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tv_1_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_2_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_3_1, "field 'textView1s'"));
    target.textView2s = Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tv_1_2, "field 'textView2s'"), (TextView) finder.findRequiredView(source, R.id.tv_2_2, "field 'textView2s'"), (TextView) finder.findRequiredView(source, R.id.tv_3_2, "field 'textView2s'"));
  }

  @Override public void reset(T target) {
    target.cells = null;
    target.draweeViews = null;
    target.textView1s = null;
    target.textView2s = null;
  }
}
