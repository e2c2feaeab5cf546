// Stand-in for the game platform's API (com.zenvovo.platform.android): kind of data a game reports (the adapter names none).
package com.zenvovo.platform.android.game.proxy.data;

public enum ZenvovoDataTypes {
}
