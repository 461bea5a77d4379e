// Stand-in for Tencent's COS SDK (its cloud service can't be reached here), written from the app's calls.
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The upload runs when its listener is set: the file is copied to filesDir/cos/<key> and its file:// URL reported. */
public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    /**
     * Unlike the COS SDK, which uploads to the bucket on its own threads and calls back later,
     * this copies the file on the caller's thread and calls the listener before returning; the
     * bucket is not used.
     */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        File dest = new File(new File(service.context.getFilesDir(), "cos"), request.cosPath);
        try {
            dest.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[64 * 1024];
                int read;
                while ((read = in.read(buf)) != -1) out.write(buf, 0, read);
            }
        } catch (Exception e) {
            dest.delete();
            listener.onFail(request, new CosXmlClientException(10000, "upload failed: " + e.getMessage(), e), null);
            return;
        }
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = Uri.fromFile(dest).toString();
        listener.onSuccess(request, result);
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
