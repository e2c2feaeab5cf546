// Stand-in for Twitter Kit's TweetComposer. Builder.createIntent() gives an Intent.ACTION_SEND
// intent: the text in Intent.EXTRA_TEXT, the image (if any) in Intent.EXTRA_STREAM, type
// "image/*" with an image, else "text/plain". The caller starts it for result with its own
// request code.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {

    public TweetComposer() {
    }

    public static class Builder {
        private String mText;
        private Uri mImageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
        }

        public Builder text(String text) {
            this.mText = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.mImageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (mText != null) {
                intent.putExtra(Intent.EXTRA_TEXT, mText);
            }
            if (mImageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, mImageUri);
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
