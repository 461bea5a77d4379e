package com.eldatia.jsjk.app.pdu.base;

/** An {@link ApiResult} that also hears of a failed call (the server's message, or a network error). */
public interface ApiErrorResult extends ApiResult {
    void onError(String message);
}
