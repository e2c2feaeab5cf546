package com.zalvenex.foreign.sdk.uilib;

/**
 * Implemented by the host activity: whether a back press may go on to the activity.
 */
public interface BackPressInter {
    void setCanBackPress(boolean canBackPress);

    boolean isCanBackPress();
}
