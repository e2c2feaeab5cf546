package com.zalvenex.foreign.sdk.uilib.fragment.base;

/**
 * A fragment that wants the activity's back press first. Returns true when it consumed the press.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
