/*
 * Pins down how WrapPModelBrige maps a Retrofit response body onto the bridge's onSuccess and
 * onFail. deliver wraps a recording PModelBridge, hands it one successful Response and returns the
 * calls in the order they came. In each case checked, exactly one success or fail call comes first
 * and onComplete follows. Success reports code 20000. Failure reports 10001 with the body's
 * message, or with a fixed text when the body has none.
 */
package com.zalvenex.foreign.sdk.mvp.component;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/** How WrapPModelBrige turns a response body into success or failure for the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WrapPModelBrigeTest {

    /** A body without "status" that answers with "code", as some services do. */
    static class CodeBody {
        /**
         * Private fields are enough: the wrapper finds code and message on the body by their
         * names.
         */
        private int code;
        private String message;

        CodeBody(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** A body with neither "status" nor "code". */
    static class PlainBody {
        private String message = "hello";
    }

    private static <T> List<String> deliver(T body) {
        final List<String> calls = new ArrayList<>();
        new WrapPModelBrige<>(new PModelBridge<T>() {
            @Override public void onSuccess(T data, int code) { calls.add("success " + code); }
            @Override public void onFail(Throwable t, int code) { calls.add("fail " + code + " " + t.getMessage()); }
            @Override public void onStart() { }
            @Override public void onComplete() { calls.add("complete"); }
        }).onSuccess(Response.success(body));
        return calls;
    }

    private static RegisterInfo entity(String json) {
        return new Gson().fromJson(json, RegisterInfo.class);
    }

    @Test
    public void statusOneSucceedsAndOtherStatusFailsWithTheMessage() {
        // status 1 succeeds, and status 0 fails with the body's message.
        assertEquals("[success 20000, complete]", deliver(entity("{\"status\":1,\"message\":\"ok\"}")).toString());
        assertEquals("[fail 10001 Wrong password, complete]",
                deliver(entity("{\"status\":0,\"message\":\"Wrong password\"}")).toString());
    }

    @Test
    public void codeDecidesWhenThereIsNoStatus() {
        // With no status field, code 200 succeeds and 403 fails with its message.
        assertEquals("[success 20000, complete]", deliver(new CodeBody(200, "ok")).toString());
        assertEquals("[fail 10001 Denied, complete]", deliver(new CodeBody(403, "Denied")).toString());
    }

    @Test
    public void aStatusOrCodeThatIsNotOneOr200FailsEvenWithoutAMessage() {
        // With no message field, the failure carries a fixed text, and the text differs between
        // the status case and the code case.
        assertEquals("[fail 10001 错误,并且未发现message2-1, complete]", deliver(new Object() { int status = 0; }).toString());
        assertEquals("[fail 10001 错误,并且未发现message2-2, complete]", deliver(new Object() { int code = 403; }).toString());
    }

    @Test
    public void anAbsentBoxedStatusOrCodeFails() {
        // A boxed Integer left null counts as failure, and the body's message is still used.
        assertEquals("[fail 10001 Denied, complete]", deliver(new Object() { Integer code; String message = "Denied"; }).toString());
        assertEquals("[fail 10001 Denied, complete]", deliver(new Object() { Integer status; String message = "Denied"; }).toString());
    }

    @Test
    public void bodiesWithoutStatusOrCodeOrWithNoBodyFail() {
        // A body with neither field fails with one fixed text, and a null body with another.
        assertEquals("[fail 10001 [Entrity]解析错误, complete]", deliver(new PlainBody()).toString());
        assertEquals("[fail 10001 请求错误,body为空, complete]", deliver(null).toString());
    }
}
