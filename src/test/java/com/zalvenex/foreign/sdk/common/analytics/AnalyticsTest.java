/*
 * Checks that screen events reach the analytics server, and that events whose post fails are kept
 * in the local AnalyticsDB and sent again by a later init. Every count is taken for one life id,
 * the value GlobalData holds when the events are made. received counts matching events on the
 * server and cached counts matching rows in the local cache, so events from earlier steps do not
 * mix into a count.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.GlobalData;

import org.junit.Test;

public class AnalyticsTest extends SdkTestCase {

    @Test
    public void screenEventsArePostedAndAFailedPostIsResentAtTheNextInit() throws Exception {
        openLoginScreen();
        String posted = GlobalData.getLifeId();
        waitFor(() -> received(posted) > 0);

        // This is switched off again in the finally block, so a wait that fails cannot leave the
        // server refusing analytics for the tests that follow.
        server.setAnalyticsUnavailable(true);
        String failed;
        try {
            init();
            failed = GlobalData.getLifeId();
            for (int i = 0; i < 3; i++) {
                openLoginScreen();
            }
            // The server refuses all three screens. Each failed post leaves one cached row, so the
            // count has to reach exactly 3.
            waitFor(() -> cached(failed) == 3);
            // The resend of the three is refused too: all three stay cached.
            init();
            waitFor(() -> cached(failed) == 3);
        } finally {
            server.setAnalyticsUnavailable(false);
        }
        // With the server answering again, this init sends the cached rows. Once all three arrive,
        // none may remain cached for that life id.
        init();
        waitFor(() -> received(failed) == 3);
        assertEquals(0, cached(failed));
    }

    /** The first screen posts its scene event. */
    private void openLoginScreen() {
        FRobustApi.getInstance().startLogin(null);
        launchSdkScreen();
    }

    private void init() {
        Bundle params = new Bundle();
        params.putString(FRobustApi.InitParamsKey.CKEY, "demo-client-key");
        FRobustApi.init(game, params);
    }

    private static long received(String lifeId) {
        return server.analyticsEvents().stream().filter(e -> lifeId.equals(e.get("lifeId"))).count();
    }

    private static long cached(String lifeId) {
        // A cached row counts when it contains the life id anywhere.
        return AnalyticsDB.getInstance().getDBData().stream().filter(e -> e.contains(lifeId)).count();
    }
}
