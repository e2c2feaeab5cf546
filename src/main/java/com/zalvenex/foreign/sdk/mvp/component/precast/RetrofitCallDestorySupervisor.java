/*
 * Records Retrofit calls added through addMonitor and cancels each non-null one when onDestory
 * runs; the list is never cleared, so a second onDestory cancels the same calls again.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RetrofitCallDestorySupervisor implements DestorySupervisor<Call> {

    private List<Call> collect = new ArrayList<>();

    @Override
    public void addMonitor(Call src) {
        if (collect == null) {
            throw new IllegalStateException("非法创建 " + RetrofitCallDestorySupervisor.class.getName());
        }
        // Null calls are accepted here and skipped at cancel time.
        collect.add(src);
    }

    @Override
    public void onDestory() {
        if (collect != null) {
            for (Call call : collect) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }
}
