/*
 * Checks that processSecretInformation, which shapes the login answer handed to the game, gives
 * the uid at the top level of its result and leaves no password key.
 */
package com.zalvenex.foreign.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallDataProcessTest {

    @Test
    public void loginAnswerGivenToTheGameLosesThePassword() throws Exception {
        JSONObject answer = new JSONObject("{\"status\":1,\"data\":{\"uid\":\"7\",\"password\":\"secret\"}}");

        // The input nests uid and password under data, but the result is read at its top level.
        JSONObject forGame = new CallDataProcess().processSecretInformation(answer);

        assertEquals("7", forGame.getString("uid"));
        assertFalse(forGame.has("password"));
    }
}
