// Stand-in for Fabric's Kit: a library that Fabric.with() registers (TwitterCore, TweetComposer).
package io.fabric.sdk.android;

public abstract class Kit {
}
