// Stand-in for the Facebook SDK's SharePhoto: one photo, given as a Bitmap or an image Uri.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Keeps the builder's bitmap, image Uri, caption and user-generated flag; unlike the SDK class, it
 * has no getters for them.
 */
public final class SharePhoto {

    private final Bitmap mBitmap;
    private final Uri mImageUrl;
    private final String mCaption;
    private final boolean mUserGenerated;

    private SharePhoto(Builder builder) {
        this.mBitmap = builder.mBitmap;
        this.mImageUrl = builder.mImageUrl;
        this.mCaption = builder.mCaption;
        this.mUserGenerated = builder.mUserGenerated;
    }

    public static final class Builder {
        private Bitmap mBitmap;
        private Uri mImageUrl;
        private String mCaption;
        private boolean mUserGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.mBitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.mImageUrl = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            this.mCaption = caption;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.mUserGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
