/*
 * Binds the views of an inflated WorksFragment layout to the fragment's fields, wires the search
 * button, and clears those fields again on reset. inject lets the parent injector bind its views
 * first. It then looks up each id in source with findRequiredView, which fails naming the quoted
 * field when the id is absent, and casts the view with castView to the field's type. reset nulls
 * the same fields after the parent's reset, so both lists must match the @InjectView fields of
 * WorksFragment.
 */
package com.ralritro.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class WorksFragment$$ViewInjector<T extends com.ralritro.mobile.fragment.WorksFragment> extends BaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first so the fields it owns are set before this class adds its own.
    super.inject(finder, target, source);

    // One local is reused for every lookup, since each view is stored straight into a field.
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.anchor, "field 'anchor'");
    target.anchor = finder.castView(view, R.id.anchor, "field 'anchor'");
    view = finder.findRequiredView(source, R.id.ll_ticai, "field 'ticaiView'");
    target.ticaiView = finder.castView(view, R.id.ll_ticai, "field 'ticaiView'");
    view = finder.findRequiredView(source, R.id.ll_qixing, "field 'qixingView'");
    target.qixingView = finder.castView(view, R.id.ll_qixing, "field 'qixingView'");
    view = finder.findRequiredView(source, R.id.ll_gongyi, "field 'gongyiView'");
    target.gongyiView = finder.castView(view, R.id.ll_gongyi, "field 'gongyiView'");
    view = finder.findRequiredView(source, R.id.text_view_ticai, "field 'ticaiTextView'");
    target.ticaiTextView = finder.castView(view, R.id.text_view_ticai, "field 'ticaiTextView'");
    view = finder.findRequiredView(source, R.id.text_view_qixing, "field 'qixingTextView'");
    target.qixingTextView = finder.castView(view, R.id.text_view_qixing, "field 'qixingTextView'");
    view = finder.findRequiredView(source, R.id.text_view_gongyi, "field 'gongyiTextView'");
    target.gongyiTextView = finder.castView(view, R.id.text_view_gongyi, "field 'gongyiTextView'");
    view = finder.findRequiredView(source, R.id.image_triangle_1, "field 'triangleImageView1'");
    target.triangleImageView1 = finder.castView(view, R.id.image_triangle_1, "field 'triangleImageView1'");
    view = finder.findRequiredView(source, R.id.image_triangle_2, "field 'triangleImageView2'");
    target.triangleImageView2 = finder.castView(view, R.id.image_triangle_2, "field 'triangleImageView2'");
    view = finder.findRequiredView(source, R.id.image_triangle_3, "field 'triangleImageView3'");
    target.triangleImageView3 = finder.castView(view, R.id.image_triangle_3, "field 'triangleImageView3'");
    // The search button is looked up only to attach a listener and is kept in no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ib_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener collapses taps that come in quick succession into one call, so
        // a double tap opens one search screen.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.search();
        }
      });
  }

  @Override public void reset(T target) {
    // Nulling the fields lets the fragment stop holding views from a layout that is gone; any
    // field added to inject must be added here too.
    super.reset(target);

    target.swipeRefreshLayout = null;
    target.loadMoreView = null;
    target.anchor = null;
    target.ticaiView = null;
    target.qixingView = null;
    target.gongyiView = null;
    target.ticaiTextView = null;
    target.qixingTextView = null;
    target.gongyiTextView = null;
    target.triangleImageView1 = null;
    target.triangleImageView2 = null;
    target.triangleImageView3 = null;
  }
}
