/*
 * Tests three small helpers. RetrofitDebugHelper reads the request URL out of a Retrofit call, and
 * ClipboardUtil writes clipboard text and reads it back. DebugUtil.isDebugable follows the
 * application's FLAG_DEBUGGABLE.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.mvp.util.RetrofitDebugHelper;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import org.junit.Test;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallerHelpersTest extends SdkTestCase {

    @Test
    public void requestUrlClipboardAndDebuggableFlag() {
        Call<ContactServerInfo> call = ServiceGenerator.createDefaultService(ApiService.class).customService(new HashMap<>());
        // The call is enqueued with empty callbacks, and its response is never checked.
        call.enqueue(new Callback<ContactServerInfo>() {
            @Override
            public void onResponse(Call<ContactServerInfo> c, Response<ContactServerInfo> r) {
            }

            @Override
            public void onFailure(Call<ContactServerInfo> c, Throwable t) {
            }
        });
        // The URL read back is the server's base URL followed by /customService.
        assertEquals(server.url() + "/customService", new RetrofitDebugHelper().getRetrofitURL(call).toString());

        ClipboardUtil.setClipboard(game, "ORDER-42");
        assertEquals("ORDER-42", ClipboardUtil.getClipboard(game));

        assertFalse(DebugUtil.isDebugable());
        game.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Setting the flag on the live ApplicationInfo turns the result true. The helper therefore
        // reads the flag on each call rather than keeping the first answer.
        assertTrue(DebugUtil.isDebugable());
    }
}
