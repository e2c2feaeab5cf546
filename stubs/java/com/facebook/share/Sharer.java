// Stand-in for the Facebook SDK's Sharer: Result is what a completed share hands to FacebookCallback.
package com.facebook.share;

public interface Sharer {

    final class Result {

        private final String mPostId;

        public Result(String postId) {
            this.mPostId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result{postId=" + mPostId + "}";
        }
    }
}
