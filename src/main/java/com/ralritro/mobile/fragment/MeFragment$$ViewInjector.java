/*
 * Wires a MeFragment to its inflated layout. The parent injector runs first. Then the
 * swipe-refresh view is stored in the target's field, and ten profile rows plus the logout button
 * each get a click listener that calls the matching target method. findRequiredView throws when an
 * id is missing from the source, and its description string names the field or method in that
 * error. reset undoes only the field assignment; the click listeners stay on the views.
 */
package com.ralritro.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class MeFragment$$ViewInjector<T extends MeFragment> extends BaseFragment$$ViewInjector<T> {
  /**
   * Called with the fragment's root view as source (MeFragment.initView passes it through
   * ButterKnife.inject); the superclass binds first so base-class fields are set before these.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // This must be assigned here because MeFragment.initView calls setOnRefreshListener on the
    // field immediately after inject returns.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The local view is reused for each lookup; every listener captures target rather than view,
    // so reassigning it does not change earlier bindings.
    view = finder.findRequiredView(source, R.id.avatar, "method 'avatarClick'");
    // DebouncingOnClickListener suppresses repeated taps in quick succession, so a double tap
    // opens one dialog or activity rather than two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.avatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.name, "method 'nameClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.intro, "method 'introClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.introClick();
        }
      });
    view = finder.findRequiredView(source, R.id.apply, "method 'applyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.applyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.home, "method 'homeClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.homeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.works, "method 'worksClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.worksClick();
        }
      });
    view = finder.findRequiredView(source, R.id.favorite, "method 'favoriteClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.favoriteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.notification, "method 'notificationClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.notificationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.help, "method 'helpClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.helpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.contact, "method 'contactClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.contactClick();
        }
      });
    // The logout button has a click binding but no field, so MeFragment reaches it only through
    // this listener.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  /**
   * Clears only swipeRefreshLayout, the one field this injector assigns; the ArrowView fields
   * MeFragment builds itself are left untouched.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.swipeRefreshLayout = null;
  }
}
