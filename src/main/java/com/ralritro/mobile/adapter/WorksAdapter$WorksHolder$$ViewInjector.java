/*
 * Binds the views of one three-cell row onto a WorksAdapter.WorksHolder. inject looks up each
 * required view by resource ID inside source and packs the results into four parallel arrays,
 * indexed 0 to 2. reset nulls those arrays so the holder drops its view references. inject must
 * run before the holder's render reads the arrays.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WorksAdapter$WorksHolder$$ViewInjector<T extends WorksAdapter.WorksHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Array order follows ID order, so index 0 of cells, draweeViews, textView1s and textView2s
    // all belong to the first cell. The string argument names the field for the failure message if
    // that view is not found.
    target.cells = ButterKnife.Finder.arrayOf((View) finder.findRequiredView(source, R.id.ll_cell_1, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_2, "field 'cells'"), (View) finder.findRequiredView(source, R.id.ll_cell_3, "field 'cells'"));
    target.draweeViews = ButterKnife.Finder.arrayOf((SimpleDraweeView) finder.findRequiredView(source, R.id.iv_1, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_2, "field 'draweeViews'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_3, "field 'draweeViews'"));
    target.textView1s = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tv_1_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_2_1, "field 'textView1s'"), (TextView) finder.findRequiredView(source, R.id.tv_3_1, "field 'textView1s'"));
    target.textView2s = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tv_1_2, "field 'textView2s'"), (TextView) finder.findRequiredView(source, R.id.tv_2_2, "field 'textView2s'"), (TextView) finder.findRequiredView(source, R.id.tv_3_2, "field 'textView2s'"));
  }

  @Override public void reset(T target) {
    target.cells = null;
    target.draweeViews = null;
    target.textView1s = null;
    target.textView2s = null;
  }
}
