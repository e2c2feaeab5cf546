/*
 * Handles each incoming FCM message in two steps. A non-empty data map is turned into a JSON
 * string and passed to the callback that Fcm.startPush stored. A system notification is then shown
 * when the message also carries a notification payload. Tapping it relaunches the game with the
 * data as extras, which Fcm.onCreate delivers to the same callback.
 */
package com.zenvovo.platform.android.plugin.push.google.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * FCM消息接收服务，收到消息后回调给客户端并显示通知。
 *
 */
public class FcmMessageService extends FirebaseMessagingService {
	private static final String TAG = "FcmMessageService";
	/**
	 * The app's launcher icon, read again on every notification attempt and used as the small
	 * icon.
	 */
	private int icon;
	@Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e(TAG, "****message coming");
        // A message without data skips the callback but can still produce a notification.
        if (message.getData().size() > 0) {
            Log.d(TAG, "msg:" + message.getData().toString());
			try {
				JSONObject jsonObject = new JSONObject(message.getData());
				// If startPush has not run in this process, the callback is null and the payload
				// is dropped, though a notification may still appear.
				IZenvovoPushCallBack<String> callBack = Fcm.getInstance().getPushCallBack();
				if (callBack != null) {
					callBack.onMessageReceived("success", jsonObject.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        if (message.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
		}
		showNotification(message);
    }
	private void showNotification(RemoteMessage remoteMessage) {
		Bundle bundle = new Bundle();
		// Data values are already strings, so they are copied into the bundle unchanged and become
		// the launch intent's extras.
		for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
			bundle.putString(entry.getKey(),entry.getValue());
		}

		Context context = getApplicationContext();
		try {
			String packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			// If the application info cannot be read, the method ends before any notification is
			// built.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			icon = applicationInfo.icon;
		} catch (Exception e) {
			Log.w(TAG,"Notification small icon is Null");
			return;
		}
		// data-only messages carry no notification payload
		if (remoteMessage.getNotification() == null) {
			return;
		}
		// A tap opens the game's launch activity with the data as its extras, which Fcm.onCreate
		// hands to the game.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				.setAction(Intent.ACTION_VIEW)
				.putExtras(bundle);
		// A missing title becomes an empty string and a missing body falls back to a fixed text,
		// so the builder never gets null content.
		String title = remoteMessage.getNotification().getTitle();
		String message = remoteMessage.getNotification().getBody();
		// With request code 0 and FLAG_UPDATE_CURRENT, each new notification's PendingIntent
		// replaces the extras of the previous one, and FLAG_IMMUTABLE stops other apps from
		// changing the intent.
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
				.setSmallIcon(this.icon)
				.setContentTitle(title == null ? "" : title)
				.setContentText(message == null ? "Hello world" : message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// The id passed to notify is constant, so a newer push replaces the notification still on
		// screen instead of adding another.
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// mId allows you to update the notification later on.
		mNotificationManager.notify(123, mBuilder.build());


	}
}
