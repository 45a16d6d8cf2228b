// Stand-in for the hidden Android interface com.android.internal.util.Predicate, which
// Fresco 0.9.0 uses and which SDK 30+ (here the SDK 35 android-all) no longer has.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
