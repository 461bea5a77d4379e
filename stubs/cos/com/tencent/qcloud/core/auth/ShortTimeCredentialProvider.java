// Stand-in for Tencent's COS SDK (its cloud service can't be reached here), written from the app's calls.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {
    public final String secretId;
    public final long keyDuration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.keyDuration = keyDuration;
    }
}
