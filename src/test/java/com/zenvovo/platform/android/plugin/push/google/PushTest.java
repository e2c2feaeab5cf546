/*
 * Checks the Firebase push path end to end. A launcher activity is registered for the game
 * package, then ZenvovoSDKPush is initialised and started with a callback that collects message
 * strings. A message given to FcmMessageService must reach the callback as JSON and also show a
 * notification. The tap is replayed by building the launch activity from the notification's
 * pending intent and passing it to push.onCreate, which must report the same data again; closePush
 * must then change the Firebase token.
 */
package com.zenvovo.platform.android.plugin.push.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.zenvovo.platform.android.plugin.push.google.fcm.FcmMessageService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushTest extends SdkTestCase {

    @Test
    public void messagesAndLaunchExtrasReachTheGame() throws Exception {
        final List<String> received = new ArrayList<>();
        // The game's launch activity.
        ComponentName launcher = new ComponentName(game, Activity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registered so the notification's tap intent has a launch activity to resolve; the
        // assertions below check that it targets this one.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        ZenvovoSDKPush push = ZenvovoSDKPush.getInstance();
        push.initSDK(game, "push", "google");
        push.startPush(game, push.getPushChannel(), new IZenvovoPushCallBack<String>() {
            @Override
            public void onMessageReceived(String status, String msg) {
                received.add(msg);
            }
        });
        // The token is read after startPush and kept so it can be compared after closePush.
        String token = FirebaseInstanceId.getInstance().getToken();

        // The arguments are the data map, the title and the body; the callback receives the data
        // map as a JSON string.
        Robolectric.setupService(FcmMessageService.class).onMessageReceived(
                new RemoteMessage(Collections.singletonMap("gift", "gold coins"), "Daily gift", "Come and get it"));
        assertEquals("gold coins", new JSONObject(received.get(0)).getString("gift"));
        Notification shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(123);
        assertEquals("Daily gift", shadowOf(shown).getContentTitle());
        assertEquals("Come and get it", shadowOf(shown).getContentText());

        // A tap opens the game's launch activity, whose extras reach the game.
        PendingIntent tap = shown.contentIntent;
        assertEquals(Activity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        // The activity is built from the saved intent without running its lifecycle; push.onCreate
        // must pass the intent's extras on to the callback.
        Activity tapped = Robolectric.buildActivity(Activity.class, shadowOf(tap).getSavedIntent()).get();
        push.onCreate(tapped);
        assertEquals("gold coins", new JSONObject(received.get(1)).getString("gift"));

        push.closePush(game, push.getPushChannel());
        // After closePush, the next getToken must return a different token.
        assertNotEquals(token, FirebaseInstanceId.getInstance().getToken());
    }
}
