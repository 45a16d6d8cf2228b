/*
 * Binds the artist screen's views into the fragment's fields after the base fragment's own
 * bindings are done. It looks up each view by layout id and casts it to the field's type. It also
 * attaches a click handler on the search button that calls the fragment's search method. reset
 * nulls every field that inject filled, so the pair must stay in step whenever a bound field is
 * added or removed.
 */
package com.ralritro.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

// Generated code from Butter Knife. Do not modify!
public class ArtistFragment$$ViewInjector<T extends com.ralritro.mobile.fragment.ArtistFragment> extends com.ralritro.mobile.fragment.BaseFragment$$ViewInjector<T> {
  /**
   * The super call comes first so base-class fields are bound before these. In Butter Knife,
   * findRequiredView throws when an id is absent from the layout, and castView throws when the
   * view has the wrong type. The quoted text names the field in that error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The list_view id is stored in loadMoreView, so the view with that id in the layout must be a
    // LoadMoreView or the cast fails.
    view = finder.findRequiredView(source, R.id.list_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.list_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.anchor, "field 'anchor'");
    target.anchor = finder.castView(view, R.id.anchor, "field 'anchor'");
    view = finder.findRequiredView(source, R.id.ll_year, "field 'yearView'");
    target.yearView = finder.castView(view, R.id.ll_year, "field 'yearView'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.ll_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.ll_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.text_view_year, "field 'yearTextView'");
    target.yearTextView = finder.castView(view, R.id.text_view_year, "field 'yearTextView'");
    view = finder.findRequiredView(source, R.id.text_view_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.text_view_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_view_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.image_triangle_1, "field 'triangleImageView1'");
    target.triangleImageView1 = finder.castView(view, R.id.image_triangle_1, "field 'triangleImageView1'");
    view = finder.findRequiredView(source, R.id.image_triangle_2, "field 'triangleImageView2'");
    target.triangleImageView2 = finder.castView(view, R.id.image_triangle_2, "field 'triangleImageView2'");
    view = finder.findRequiredView(source, R.id.image_triangle_3, "field 'triangleImageView3'");
    target.triangleImageView3 = finder.castView(view, R.id.image_triangle_3, "field 'triangleImageView3'");
    // The search button gets no field, only a listener. Butter Knife's debouncing listener drops
    // rapid repeat clicks before calling search.
    view = finder.findRequiredView(source, R.id.ib_search, "method 'search'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.search();
        }
      });
  }

  /**
   * Clears each bound view so the fragment keeps no references to a torn-down layout. The click
   * listener stays on the view itself.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.swipeRefreshLayout = null;
    target.loadMoreView = null;
    target.anchor = null;
    target.yearView = null;
    target.nameView = null;
    target.titleView = null;
    target.yearTextView = null;
    target.nameTextView = null;
    target.titleTextView = null;
    target.triangleImageView1 = null;
    target.triangleImageView2 = null;
    target.triangleImageView3 = null;
  }
}
