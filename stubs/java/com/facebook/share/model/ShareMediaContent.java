// Stand-in for the Facebook SDK's ShareMediaContent: a mix of media (here photos) to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the builder's non-null photos; unlike the SDK, it takes no videos.
 */
public final class ShareMediaContent extends ShareContent {

    private final List<SharePhoto> mMedia;

    private ShareMediaContent(Builder builder) {
        this.mMedia = new ArrayList<>(builder.mMedia);
    }

    public static final class Builder {
        private final List<SharePhoto> mMedia = new ArrayList<>();

        public Builder addMedium(SharePhoto medium) {
            if (medium != null) {
                mMedia.add(medium);
            }
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
