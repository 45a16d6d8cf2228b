/*
 * Binds ChatActivity's views and click handlers by id from the given source through ButterKnife.
 * inject finds each required view, casts it into the matching field of the target, and wires the
 * back, picture and text buttons to the target's back, sendPic and sendText methods. reset sets
 * the four view fields back to null. ChatActivity.init reaches this through
 * ButterKnife.inject(this), so its view fields can be used only after that call.
 */
package com.ralritro.mobile.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is not in the layout, and the
    // quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.et_chat, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_chat, "field 'editText'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
    // DebouncingOnClickListener drops a click that follows the first one too quickly, so a fast
    // double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_pic, "method 'sendPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendPic();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_text, "method 'sendText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendText();
      }
    });
  }

  /**
   * Only the field bindings are undone; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.titleTextView = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.editText = null;
  }
}
