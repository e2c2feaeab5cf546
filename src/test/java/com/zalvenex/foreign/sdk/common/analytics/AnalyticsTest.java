package com.zalvenex.foreign.sdk.common.analytics;

import static org.junit.Assert.assertFalse;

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
        waitFor(() -> received(posted));

        server.setAnalyticsUnavailable(true);
        String failed;
        try {
            init();
            failed = GlobalData.getLifeId();
            openLoginScreen();
            waitFor(() -> cached(failed));
        } finally {
            server.setAnalyticsUnavailable(false);
        }
        init();
        waitFor(() -> received(failed));
        assertFalse(cached(failed));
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

    private static boolean received(String lifeId) {
        return server.analyticsEvents().stream().anyMatch(e -> lifeId.equals(e.get("lifeId")));
    }

    private static boolean cached(String lifeId) {
        return AnalyticsDB.getInstance().getDBData().toString().contains(lifeId);
    }
}
