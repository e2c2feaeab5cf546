package com.zalvenex.foreign.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the example game under Robolectric against the server stand-in and the Play
 * billing stand-in, opens the SDK's login screen and saves it to target/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer("demo_cid").start();
        System.setProperty("foreign.sdk.server", server.url());
        GameActivity.print("server stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // With this shadow setting, binding with BillingServiceStandIn.bindIntent() connects to
        // this in-process instance instead of an installed app.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(),
                new ComponentName(BillingServiceStandIn.BILLING_PACKAGE, BillingServiceStandIn.class.getName()),
                new BillingServiceStandIn(app));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Robolectric does not run main-looper tasks on its own; idle runs everything that has
        // been posted so far.
        shadowOf(Looper.getMainLooper()).idle();
        game.login();
        shadowOf(Looper.getMainLooper()).idle();
        // Login is expected to have started the SDK's host activity. Building FRobustActivity from
        // that exact intent keeps its extras, so the first fragment is the one login asked for.
        Intent started = shadowOf(app).getNextStartedActivity();
        FRobustActivity sdk = Robolectric.buildActivity(FRobustActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = sdk.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the width or height is 0, so the decor view must already
        // have been laid out by setup().
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            // The quality value 100 does not matter for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GameActivity.print("login screen saved to target/login-screen.png");
        server.stop();
    }
}
