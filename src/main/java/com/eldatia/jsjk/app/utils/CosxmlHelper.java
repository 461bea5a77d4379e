/*
 * Uploads local files to a Tencent COS bucket, using a bucket id, region and key pair read from
 * the Pdu config store when the helper is built. Each upload builds its own COS service and
 * TransferManager from the shared service config and a short-lived credential provider, then
 * attaches a result listener. uploadAvatar sends one image and passes its URL to the user-info
 * API. The list upload chains single-file uploads one after another and gathers their URLs in the
 * shared uploadImages field before handing them to OnCallBack. Results arrive on listener threads,
 * so UI work and each next step are posted with runOnUiThread.
 */
package com.eldatia.jsjk.app.utils;

import android.util.Log;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.eldatia.jsjk.app.base.BaseActivity;
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult;
import com.eldatia.jsjk.app.pdu.widget.Alert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CosxmlHelper {
    BaseActivity activity;

    private String secretId;
    private String secretKey;

    private   String region;
    private   String bucketId;
    /**
     * Public object URL prefix built in the constructor; uploadAvatar appends the object key to it
     * when the upload result has no access URL.
     */
    String baseUrl;
    private CosXmlServiceConfig serviceConfig;

    /**
     * Shared by every step of one list upload; the public list method replaces it before starting,
     * so it holds only the URLs of the most recent batch.
     */
    List<String> uploadImages = new ArrayList<>();


    public static CosxmlHelper newInstance(BaseActivity activity) {
        return new CosxmlHelper(activity);
    }


    public CosxmlHelper(BaseActivity activity) {
        this.activity = activity;
        secretId = Pdu.dp.get("c.other.cos.tencent.secretId");
        secretKey = Pdu.dp.get("c.other.cos.tencent.secretKey");
        region = Pdu.dp.get("c.other.cos.tencent.region");
        bucketId = Pdu.dp.get("c.other.cos.tencent.Bucket");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://")
                .append(bucketId)
                .append(".cos.")
                .append(region)
                .append(".myqcloud.com/");
        baseUrl = stringBuilder.toString();
        // Shared by every upload; only the region, HTTPS and debug logging are set here, while
        // credentials are supplied separately for each upload.
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder();

    }

    /**
     * @param selectedImage 头像地址
     * @param errorResult   上传错误回调
     */
    public void uploadAvatar(File selectedImage, ApiErrorResult errorResult) {
        // Object key is the millisecond clock followed directly by a random number below 100000,
        // with no separator; for example, clock 123 and random 45 give app/avatar/12345, and the
        // random part lowers the chance that two uploads in the same millisecond share a key.
        String cosPath = "app/avatar/" + System.currentTimeMillis() + new Random().nextInt(100000);

        TransferConfig transferConfig =
                new TransferConfig.Builder()
                        .build();

        // Signs requests with the stored key pair for 300 seconds; a new provider, service and
        // manager are made on every call.
        ShortTimeCredentialProvider shortTimeCredentialProvider =
                new ShortTimeCredentialProvider(secretId, secretKey, 300);

        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(activity, serviceConfig, shortTimeCredentialProvider);
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // 上传
        COSXMLUploadTask uploadTask = transferManager.upload(bucketId, cosPath, selectedImage.getAbsolutePath(), null);

        // Started before the listener is attached; onFail finishes it, while onSuccess leaves it
        // running and hands control to doApi.
        activity.loading.start();

        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = ((COSXMLUploadTask.COSXMLUploadTaskResult) result);
                Map<String, Object> map = new HashMap<>();
                // Prefers the access URL from the result; if it is null, falls back to baseUrl
                // plus the same object key, so the portrait field always gets a URL.
                map.put("portrait", uploadTaskResult.accessUrl != null ? uploadTaskResult.accessUrl : baseUrl + cosPath);
                // Posted to the UI thread because the listener may run elsewhere; errorResult is
                // passed on to receive API errors.
                activity.runOnUiThread(() -> activity.doApi("settings/upadteUserInfo", JSON.toJSONString(map),
                        errorResult)
                );

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Logs both errors: the client exception in full, the service exception by its
                // message only, with null printed when it is absent.
                Log.e("loper7", "Failed =exception = " + exception
                        + " serviceException=" + (serviceException == null ? null : serviceException.getMessage()));
                activity.runOnUiThread(() -> {
                    activity.loading.finish();
                    // Reports the client exception message when there is one, otherwise the
                    // service exception message.
                    errorResult.onError(exception != null ? exception.getMessage() : serviceException.getMessage());
                });
            }
        });
    }

    /**
     * Uploads one file and hands the raw result to the caller's listener; unlike uploadAvatar it
     * neither starts nor stops the loading indicator, so the caller manages it.
     */
    public void upload(File selectedImage, CosXmlResultListener listener) {
        String name = selectedImage.getName();

        // Key groups files by user code and upload time and keeps the file's own name; for
        // example, code u1, clock 500 and photo.jpg give app/file/u1/500/photo.jpg.
        String cosPath = "app/file/"
                + Pdu.dp.get("p.user.profile.uniquecode") + "/"
                + System.currentTimeMillis() + "/"
                + name;
        TransferConfig transferConfig =
                new TransferConfig.Builder()
                        .build();

        ShortTimeCredentialProvider shortTimeCredentialProvider =
                new ShortTimeCredentialProvider(secretId, secretKey, 300);

        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(activity, serviceConfig, shortTimeCredentialProvider);
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // 上传
        COSXMLUploadTask uploadTask = transferManager.upload(bucketId, cosPath, selectedImage.getAbsolutePath(), null);
        uploadTask.setCosXmlResultListener(listener);
    }

    public void upload(List<File> selectedImages, OnCallBack callBack) {
        // A null or empty list returns at once without calling either callback method.
        if (null == selectedImages || selectedImages.size() <= 0) {
            return;
        } else {
            this.uploadImages = new ArrayList<>();
            upload(selectedImages, 0, callBack);
        }
    }

    /**
     * Uploads images.get(index) and, on success, starts index + 1, so files go one at a time in
     * list order and URL i in uploadImages belongs to file i; index must be within the list.
     */
    final void upload(List<File> images, int index, OnCallBack callBack) {
        // Called again on every step; only the last step's success or a failure finishes it.
        activity.loading.start();
        upload(images.get(index), new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                uploadImages.add(result.accessUrl);
                Log.d("CosxmlHelper", result.accessUrl);
                // For a list of three, index 0 and index 1 move on to the next file, and index 2
                // delivers the collected list.
                if (images.size() - 1 > index) {
                    // The result listener is not assumed to run on the main thread, and the next
                    // upload starts the loading indicator.
                    activity.runOnUiThread(() -> upload(images, index + 1, callBack));
                } else {
                    activity.runOnUiThread(() -> {
                        activity.loading.finish();
                        callBack.onSuccess(uploadImages);
                    });
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // A failure stops the chain: later files are not uploaded, and the URLs gathered
                // so far are not passed to onSuccess.
                activity.runOnUiThread(() -> {
                    activity.loading.finish();
                    Alert.open("上传失败，请重试");
                    callBack.onError(exception != null ? exception : serviceException);
                    activity.loading.finish();
                });
            }
        });
    }

    /**
     * onSuccess receives one URL per file, in input order. onError receives the client exception
     * from the failed upload, or the service exception when the server refused it.
     */
    public interface OnCallBack {
        void onSuccess(List<String> imags);

        void onError(Exception exception);
    }

}
