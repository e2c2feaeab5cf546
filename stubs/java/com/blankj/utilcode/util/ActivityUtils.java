// Stand-in for com.blankj.utilcode.util.ActivityUtils (utilcode is served only for AndroidX): starts an activity from the Application.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Started from Utils.getApp(), so it needs a new task.
     */
    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        Application app = Utils.getApp();
        Intent intent = new Intent(app, clz);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
