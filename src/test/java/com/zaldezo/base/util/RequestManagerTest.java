/*
 * Checks RequestManager's callbacks against one shared list of the calls that arrive. track makes
 * a callback that records each call and registers it with the manager. A callback's answer is
 * recorded only while the manager has not been suspended or cancelled. A callback made without
 * track still gets its answer.
 */
package com.zaldezo.base.util;

import static org.junit.Assert.assertEquals;

import com.zaldezo.base.entity.response.ResultResponse;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/** Retrofit's answers reach a screen's callbacks only while the screen is there. */
public class RequestManagerTest {
    private final RequestManager manager = new RequestManager();
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback writes a short tag, plus the result's success flag where there is one, so the
     * order of calls can be compared as a list.
     */
    private RequestManager.RequestCallback<ResultResponse> track() {
        RequestManager.RequestCallback<ResultResponse> callback = manager.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                calls.add("success:" + result.isSuccess());
            }

            @Override
            public void onFailure2(RetrofitError error) {
                calls.add("failure2");
            }

            @Override
            public void onFailure(RetrofitError error) {
                calls.add("failure");
            }
        };
        manager.track(callback);
        return callback;
    }

    private static RetrofitError networkError() {
        return RetrofitError.networkError("http://127.0.0.1/", new IOException("down"));
    }

    @Test
    public void successAndFailureReachTheirCallbacks() {
        ResultResponse ok = new ResultResponse();
        ok.setSuccess(true);
        // A success reaches onSuccess, and a failure reaches onFailure2 and then onFailure, which
        // gives the first three entries in that order.
        track().success(ok, new Response("http://127.0.0.1/", 200, "OK", Collections.emptyList(), null));
        track().failure(networkError());
        // a screen that takes the whole answer (ChangeEmailFragment) overrides handleResult
        RequestManager.RequestCallback<ResultResponse> whole = manager.new RequestCallback<ResultResponse>() {
            @Override
            public void handleResult(ResultResponse result, Response response) {
                calls.add("result:" + result.isSuccess());
            }
        };
        // This callback was never tracked, and its answer is still delivered to handleResult.
        whole.success(ok, null);

        // The success adds one entry, the failure adds two and the whole-answer callback adds one,
        // in call order.
        assertEquals(List.of("success:true", "failure2", "failure", "result:true"), calls);
    }

    @Test
    public void answersAfterTheScreenWentAreDropped() {
        RequestManager.RequestCallback<ResultResponse> pending = track();
        // Once the manager is suspended, a callback tracked before that gets no failure. After
        // cancelAll, a tracked callback gets no success either, so the list stays empty.
        manager.suspendAll();
        pending.failure(networkError());

        RequestManager.RequestCallback<ResultResponse> later = track();
        manager.cancelAll();
        later.success(new ResultResponse(), null);

        assertEquals(List.of(), calls);
    }
}
