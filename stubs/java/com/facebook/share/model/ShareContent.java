// Stand-in for the Facebook SDK's ShareContent: what ShareDialog.show() shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
