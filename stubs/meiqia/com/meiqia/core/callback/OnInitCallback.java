// Stand-in for the Meiqia customer-service SDK (not served by any registry here), written from the app's calls.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
