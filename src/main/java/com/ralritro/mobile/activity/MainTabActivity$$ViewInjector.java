/*
 * Binds MainTabActivity's pager and its four tab buttons, tab_rb_1 to tab_rb_4, to the matching
 * fields, and clears all five fields on reset. No listeners are bound here; MainTabActivity sets
 * itself as each button's click listener.
 */
package com.ralritro.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralritro.mobile.R;

public class MainTabActivity$$ViewInjector<T extends MainTabActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the layout lacks the id, so activity_main_tab must contain the pager
    // and all four buttons.
    view = finder.findRequiredView(source, R.id.tab_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tab_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_rb_1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.tab_rb_1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.tab_rb_2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.tab_rb_2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.tab_rb_3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.tab_rb_3, "field 'radioButton3'");
    view = finder.findRequiredView(source, R.id.tab_rb_4, "field 'radioButton4'");
    target.radioButton4 = finder.castView(view, R.id.tab_rb_4, "field 'radioButton4'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
  }
}
