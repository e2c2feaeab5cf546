// Stand-in for the game platform's API (com.zenvovo.platform.android): share parameter keys (a key is its name).
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareKey {
    title,
    subtitle,
    description,
    image,
    imagepath,
    imageurl,
    contenturl,
    likeurl
}
