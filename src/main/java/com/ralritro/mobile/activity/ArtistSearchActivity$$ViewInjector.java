/*
 * Binds the views of the artist search screen to the activity's fields and wires its back and
 * search buttons. inject fills in the fields and listeners, and reset clears the fields again.
 * Each id is looked up with findRequiredView and then cast to the field's declared type by
 * castView. So a layout that lacks one of these ids, or holds a view of another type there, fails
 * inside inject instead of leaving a null field. The quoted strings only name the field or method
 * for that error message.
 */
package com.ralritro.mobile.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;
import com.ralritro.mobile.widget.LoadMoreView;

public class ArtistSearchActivity$$ViewInjector<T extends ArtistSearchActivity> implements ButterKnife.Injector<T> {
  /**
   * finder decides where views are searched, and source is the object searched in. When the
   * activity calls ButterKnife.inject(this), target and source are that same activity.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The list_view id is cast to LoadMoreView, so the layout must use that widget at this id, not
    // a plain list.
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
    view = finder.findRequiredView(source, R.id.et_search, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_search, "field 'editText'");
    // The back and search buttons get only click listeners and no fields. The debouncing listener
    // ignores a click that comes right after another, so a double tap runs back or search once.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.search();
        }
      });
  }

  /**
   * Nulls every field that inject assigned. The click listeners stay attached to the two buttons.
   */
  @Override public void reset(T target) {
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
    target.editText = null;
  }
}
