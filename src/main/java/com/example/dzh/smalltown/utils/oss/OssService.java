/*
 * Uploads a local image into the bucket given at construction and reports the outcome once, on the
 * main thread. asyncPutImage builds the put request, adds server callback parameters if
 * setCallbackAddress was called earlier, and hands the request to the OSS client. The SDK's
 * completion callbacks log the result and pass it through tell to Done.
 */
package com.example.dzh.smalltown.utils.oss;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;
import java.util.Map;

/**
 * OSS 上传：图片以 objectKey 为名存进 bucket，即 /bucket/objectKey
 */
public class OssService {
    private OSS oss;
    private String bucket;
    /**
     * Null until setCallbackAddress is called; uploads started while it is null ask OSS for no
     * callback.
     */
    private String callbackAddress;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** 上传结束后在主线程得知图片是否已存好 */
    public interface Done {
        void onDone(boolean stored);
    }

    public OssService(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    //上传成功后 OSS 回调应用服务器的地址
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    //异步上传，立即返回；结果记日志，并回到主线程告诉 done
    public void asyncPutImage(String object, String localFile, final Done done) {
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        if (callbackAddress != null) {
            Map<String, String> callback = new HashMap<>();
            callback.put("callbackUrl", callbackAddress);
            // This is a plain Java string, so ${object} is not filled in here; it is left for OSS
            // to replace with the object key.
            callback.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callback);
        }
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("OssService", "上传成功 " + request.getObjectKey());
                tell(done, true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only one exception is logged: the client exception if there is one, otherwise
                // the service exception.
                Log.e("OssService", "上传失败 " + request.getObjectKey(), clientException != null ? clientException : serviceException);
                tell(done, false);
            }
        });
    }

    /**
     * The SDK callbacks run off the UI thread, so done is always invoked through the main handler;
     * done must not be null.
     */
    private void tell(final Done done, final boolean stored) {
        main.post(new Runnable() {
            @Override
            public void run() {
                done.onDone(stored);
            }
        });
    }
}
