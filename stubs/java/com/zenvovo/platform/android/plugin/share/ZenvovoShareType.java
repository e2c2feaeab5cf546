// Stand-in for the game platform's API (com.zenvovo.platform.android): share kinds.
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareType {
    text,
    photo
}
