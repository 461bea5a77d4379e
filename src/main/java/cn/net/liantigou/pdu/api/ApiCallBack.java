package cn.net.liantigou.pdu.api;

/**
 * What a call to the server reports: the reply on success, the server's message on failure.
 */
public interface ApiCallBack {
    void onError(String failed_result);

    void onResponse(String fresh_result, boolean isSameResult);
}
