/*
 * Posts a JSON body to a server path through Api.post and routes the outcome back to one page. The
 * busy indicator starts before the call and stops on either outcome, a failure's message is always
 * toasted, and the page's callback runs only while its Alive check still holds.
 */
package com.eldatia.jsjk.app.pdu.base;

import com.eldatia.jsjk.app.pdu.widget.Alert;
import com.eldatia.jsjk.app.pdu.widget.Loading;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/** doApi of the pages: posts, shows the busy indicator, shows a failure's message. */
class ApiCall {
    interface Alive {
        boolean alive();
    }

    static void post(Loading loading, boolean showLoading, String path, String json, ApiResult result, Alive page) {
        if (showLoading && loading != null) {
            loading.start();
        }
        Api.post(path, json, new ApiCallBack() {
            @Override
            public void onError(String message) {
                finish();
                Alert.open(message);
                // Only an ApiErrorResult hears of a failure, and only while the page is alive; a
                // plain ApiResult gets nothing, though the toast above has still shown.
                if (result instanceof ApiErrorResult && page.alive()) {
                    ((ApiErrorResult) result).onError(message);
                }
            }

            @Override
            public void onResponse(String json, boolean isSameResult) {
                finish();
                if (result != null && page.alive()) {
                    result.onSuccess(json);
                }
            }

            // Uses the same test as the start, so each start() gets exactly one finish() and
            // Loading's count stays balanced.
            private void finish() {
                if (showLoading && loading != null) {
                    loading.finish();
                }
            }
        });
    }
}
