// Stand-in for the game platform's API (com.zenvovo.platform.android): share channels.
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareChannelType {
    facebook,
    twitter
}
