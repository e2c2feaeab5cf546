// Stand-in for the game platform's API (com.zenvovo.platform.android): per-permission offset added to a base request code.
package com.zenvovo.platform.android.permissions;

public enum ZenvovoPermissionsRequestCodeOffset {
    READ_EXTERNAL_STORAGE(1);

    private final int mOffset;

    ZenvovoPermissionsRequestCodeOffset(int offset) {
        this.mOffset = offset;
    }

    public int toRequestCode() {
        return mOffset;
    }
}
