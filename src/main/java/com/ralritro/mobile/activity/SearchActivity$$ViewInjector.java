/*
 * Binds SearchActivity's views. Thirteen fields are each looked up by id and cast into the
 * matching field on the target: the search box, the refresh layout, the list, the anchor, and the
 * three filter rows with their labels and triangle images. The search and back buttons get
 * debounced click listeners that call the target's search and back. Every lookup is required, so
 * the layout passed as source must hold all fifteen ids.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class SearchActivity$$ViewInjector<T extends com.ralritro.mobile.activity.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_search, "field 'editText'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The list id is cast into the target's LoadMoreView field, so the view with this id in the
    // layout must be of that type or the cast fails during inject.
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
    // The three triangle images pair with the ticai, qixing and gongyi rows in that order,
    // matching how SearchActivity builds its DropDownMenus.
    view = finder.findRequiredView(source, R.id.image_triangle_1, "field 'triangleImageView1'");
    target.triangleImageView1 = finder.castView(view, R.id.image_triangle_1, "field 'triangleImageView1'");
    view = finder.findRequiredView(source, R.id.image_triangle_2, "field 'triangleImageView2'");
    target.triangleImageView2 = finder.castView(view, R.id.image_triangle_2, "field 'triangleImageView2'");
    view = finder.findRequiredView(source, R.id.image_triangle_3, "field 'triangleImageView3'");
    target.triangleImageView3 = finder.castView(view, R.id.image_triangle_3, "field 'triangleImageView3'");
    // Debouncing filters taps that arrive in quick succession, so a rapid double tap on search
    // runs search once.
    view = finder.findRequiredView(source, R.id.ib_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears all thirteen fields so the target holds no views after teardown; listeners attached to
   * the views are left in place.
   */
  @Override public void reset(T target) {
    target.editText = null;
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
