// Stand-in for Firebase's FirebaseOptions: the project settings an app is initialised with.
// The API key and application id must not be empty.
package com.google.firebase;

import android.text.TextUtils;

public final class FirebaseOptions {

    private final String mApiKey;
    private final String mApplicationId;
    private final String mDatabaseUrl;
    private final String mGcmSenderId;

    private FirebaseOptions(Builder builder) {
        this.mApiKey = builder.mApiKey;
        this.mApplicationId = builder.mApplicationId;
        this.mDatabaseUrl = builder.mDatabaseUrl;
        this.mGcmSenderId = builder.mGcmSenderId;
    }

    public static final class Builder {
        private String mApiKey;
        private String mApplicationId;
        private String mDatabaseUrl;
        private String mGcmSenderId;

        public Builder setApiKey(String apiKey) {
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("ApiKey must be set.");
            }
            this.mApiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            if (TextUtils.isEmpty(applicationId)) {
                throw new IllegalArgumentException("ApplicationId must be set.");
            }
            this.mApplicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.mDatabaseUrl = databaseUrl;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.mGcmSenderId = gcmSenderId;
            return this;
        }

        /**
         * Builds even if setApplicationId was never called; Firebase's build throws
         * IllegalStateException when the application id is missing.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
