/*
 * Checks that the signature ParamsGenerator adds to the login parameters passes the server's
 * check. The signed map logs in with status 1. Changing one value after signing gets status 0 and
 * "signature mismatch".
 */
package com.zalvenex.foreign.sdk.network;

import static org.junit.Assert.assertEquals;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.mvp.model.MainLoginModelImpl;

import org.junit.Test;

import java.util.Map;

/** The signature ParamsGenerator adds is the one the server checks. */
public class RequestSignatureTest extends SdkTestCase {

    @Test
    public void aSignedMapIsAcceptedAndAChangedOneRefused() throws Exception {
        registerAccount("mvp-sign@example.com", "secret1");
        // The service comes from the login model, so requests go out with the same setup the SDK
        // uses.
        ApiService service = new MainLoginModelImpl().getService();
        Map<String, String> params = ParamsGenerator.getInstance()
                .generatorLogin("mvp-sign@example.com", "secret1", "1", "1", "102");

        UNameLoginInfo accepted = service.login(params).execute().body();
        assertEquals(1, accepted.getStatus());

        // The map still holds the signature made for the old value, so the server's check no
        // longer matches.
        params.put("device_detailtype", "103");
        UNameLoginInfo refused = service.login(params).execute().body();
        assertEquals(0, refused.getStatus());
        assertEquals("signature mismatch", refused.getMessage());
    }
}
