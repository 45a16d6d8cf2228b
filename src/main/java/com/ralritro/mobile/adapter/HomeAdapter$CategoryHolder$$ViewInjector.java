/*
 * Wires the eight category buttons of a HomeAdapter category row. Each id from ib_1 to ib_8 is
 * found in the source view and given a click listener that passes the tapped view to the holder
 * method with the same number. No fields are stored on the holder, so reset has nothing to clear.
 */
package com.ralritro.mobile.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.ralritro.mobile.R;

public class HomeAdapter$CategoryHolder$$ViewInjector<T extends HomeAdapter.CategoryHolder> implements Injector<T> {
  /**
   * target is final because each anonymous listener captures it and calls back into that same
   * holder for as long as the row view lives.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_1, "method 'ib1Click'");
    // ButterKnife's DebouncingOnClickListener drops repeat taps that arrive before the first one
    // has been handled, so a fast double tap does not open the screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib1Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_2, "method 'ib2Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib2Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_3, "method 'ib3Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib3Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_4, "method 'ib4Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib4Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_5, "method 'ib5Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib5Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_6, "method 'ib6Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib6Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_7, "method 'ib7Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib7Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_8, "method 'ib8Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ib8Click(p0);
        }
      });
  }

  /**
   * Empty because inject sets no holder fields; the listeners stay on the button views themselves.
   */
  @Override public void reset(T target) {
  }
}
