/*
 * View contract exposing a Context and a way to close the screen.
 */
package com.zalvenex.foreign.sdk.mvp.base.impl;

import android.content.Context;

public interface UIBaseView {
    Context getContext();

    void finish();
}
