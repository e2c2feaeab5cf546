// Stand-in for the Facebook SDK's SharePhotoContent: photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the builder's non-null photos; unlike the SDK, there is no getPhotos().
 */
public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(Builder builder) {
        this.mPhotos = new ArrayList<>(builder.mPhotos);
    }

    public static final class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                mPhotos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
