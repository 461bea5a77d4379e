// Stand-in for Tencent's COS SDK (its cloud service can't be reached here), written from the app's calls.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

/** Stores objects on this device, under filesDir/cos/<key>. */
public class CosXmlSimpleService {
    public final Context context;
    public final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }
}
