package com.ralritro.mobile.fragment;

import butterknife.ButterKnife;

/**
 * BaseFragment binds no views; this parent injector exists because the four fragment injectors
 * extend it and call super.
 */
public class BaseFragment$$ViewInjector<T extends BaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void reset(T target) {
  }
}
