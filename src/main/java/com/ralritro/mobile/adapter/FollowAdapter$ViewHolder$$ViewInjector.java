/*
 * Fills a FollowAdapter.ViewHolder's three four-slot arrays from one row view: the cell
 * containers, the face images and the name labels, each found by resource id, and nulls them again
 * on reset. Index i means the same cell in all three arrays, which lets the holder bind slot i of
 * each from one bean.
 */
package com.ralritro.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowAdapter$ViewHolder$$ViewInjector<T extends FollowAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Id order fixes the index: ll_cell_1 becomes cells[0] and ll_cell_4 cells[3], matching iv_1
    // and tv_1_1 at index 0 in the arrays below; a missing id throws instead of leaving a null
    // slot.
    target.cells = ButterKnife.Finder.arrayOf(new View[]{
        (View) finder.findRequiredView(source, R.id.ll_cell_1, "field 'cells'"),
        (View) finder.findRequiredView(source, R.id.ll_cell_2, "field 'cells'"),
        (View) finder.findRequiredView(source, R.id.ll_cell_3, "field 'cells'"),
        (View) finder.findRequiredView(source, R.id.ll_cell_4, "field 'cells'")});
    target.draweeViews = ButterKnife.Finder.arrayOf(new SimpleDraweeView[]{
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_1, "field 'draweeViews'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_2, "field 'draweeViews'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_3, "field 'draweeViews'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_4, "field 'draweeViews'")});
    target.textView1s = ButterKnife.Finder.arrayOf(new TextView[]{
        (TextView) finder.findRequiredView(source, R.id.tv_1_1, "field 'textView1s'"),
        (TextView) finder.findRequiredView(source, R.id.tv_2_1, "field 'textView1s'"),
        (TextView) finder.findRequiredView(source, R.id.tv_3_1, "field 'textView1s'"),
        (TextView) finder.findRequiredView(source, R.id.tv_4_1, "field 'textView1s'")});
  }

  @Override public void reset(T target) {
    target.cells = null;
    target.draweeViews = null;
    target.textView1s = null;
  }
}
