/*
 * Checks that applicationInit on the proxy stub initialises the SDK. The game's callback must have
 * run by the time the call returns, GlobalData must hold a new init-params object rather than the
 * one read before, and that object's client key must be demo-client-key.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.data.GlobalData;

import org.junit.Test;

public class ApplicationInitTest extends SdkTestCase {

    @Test
    public void applicationInitInitsTheSdkWithTheConfigCkeyAndTellsTheGame() {
        final boolean[] inited = {false};
        // Kept so the test can show that applicationInit replaced the params object rather than
        // only changing its fields.
        GlobalData.RobustInitParams before = GlobalData.getInstance().getInitParams();

        ZenvovoActivityStubImpl.getInstance().applicationInit(game, () -> inited[0] = true, null, null);

        assertTrue(inited[0]);
        assertNotSame(before, GlobalData.getInstance().getInitParams());
        assertEquals("demo-client-key", GlobalData.getInstance().getInitParams().getCKey());
    }
}
