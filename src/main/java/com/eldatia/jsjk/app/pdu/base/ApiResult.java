package com.eldatia.jsjk.app.pdu.base;

/** Receives a successful reply of doApi, on the main thread. */
public interface ApiResult {
    void onSuccess(String json);
}
