/*
 * A single shared instance keeps one OSS client, which getOss rebuilds only when the endpoint,
 * access id or key changes, so uploads with the same token reuse it. upload validates the token
 * and the file, then starts an asynchronous put whose SDK callbacks are re-posted through the
 * main-thread handler. Early failures take the same posted route, so the listener is never called
 * from inside upload itself.
 */
package cz.briterex.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import cz.briterex.beans.OssTokenBean;
import cz.briterex.cefa.AppConfig;

import java.io.File;

/**
 * 阿里云OSS上传: uploads a local file with the credentials of {@link AppConfig#getOssTokenBean()}
 * under the key dir + file name. Progress, success (with the file's URL host + dir + name) and
 * failure come back on the main thread.
 */
public class OssManager {

    private static final String TAG = "OssManager";

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile OssManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the synchronized getOss and replaced whenever the token's credentials change.
     */
    private OSS mOss;
    /** The credentials mOss was made with. */
    private String mOssKey;

    private OssManager() {
    }

    public static OssManager getInstance() {
        if (sInstance == null) {
            synchronized (OssManager.class) {
                if (sInstance == null) {
                    sInstance = new OssManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param index         echoed back in every callback
     * @param localFilePath the file to upload; echoed back in onSuccess
     */
    public void upload(Context context, final int index, final String localFilePath, final OnUploadListener listener) {
        final OssTokenBean token = AppConfig.getOssTokenBean();
        // A missing token, an empty path, or a path that is not an existing regular file, such as
        // a directory, fails before any request is built.
        if (token == null || TextUtils.isEmpty(localFilePath) || !new File(localFilePath).isFile()) {
            Log.e(TAG, "upload: no oss token or no file: " + localFilePath);
            onFailure(index, listener);
            return;
        }
        // Null dir and host become empty strings, so with dir "task/" and file "a.jpg" the object
        // key is "task/a.jpg", and with a null dir it is just "a.jpg".
        final String dir = token.getDir() == null ? "" : token.getDir();
        final String host = token.getHost() == null ? "" : token.getHost();
        final String fileName = new File(localFilePath).getName();
        try {
            // Files with the same name under the same dir map to the same object key.
            PutObjectRequest put = new PutObjectRequest(token.getBucket(), dir + fileName, localFilePath);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress arrives on an SDK thread and is re-posted as one Runnable
                            // per event, so currentSize and totalSize are captured as final
                            // copies.
                            listener.onProgress(index, currentSize, totalSize);
                        }
                    });
                }
            });
            getOss(context, token).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // host and dir are joined as they are, so any separator between them has to
                    // come from the token values.
                    final String url = host + dir + fileName;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(index, localFilePath, url);
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (clientException != null) {
                        // 本地异常，如网络异常
                        Log.e(TAG, "upload failed: " + clientException.getMessage(), clientException);
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e(TAG, "upload failed: " + serviceException.getErrorCode() + " "
                                + serviceException.getRawMessage());
                    }
                    // Qualified with OssManager.this because this callback's own onFailure method
                    // hides the outer private one by name.
                    OssManager.this.onFailure(index, listener);
                }
            });
        } catch (RuntimeException e) {
            // Runtime errors while building the request or the client become an ordinary onFailure
            // callback instead of escaping to the caller.
            Log.e(TAG, "upload failed: " + localFilePath, e);
            onFailure(index, listener);
        }
    }

    private synchronized OSS getOss(Context context, final OssTokenBean token) {
        // The newline-joined key changes whenever the endpoint, access id or key changes, which
        // forces a new client; the bucket is left out because each request names its own.
        String key = token.getEndpoint() + "\n" + token.getAccessid() + "\n" + token.getAccess_key();
        if (mOss == null || !key.equals(mOssKey)) {
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    return OSSUtils.sign(token.getAccessid(), token.getAccess_key(), content);
                }
            };
            // The application context keeps the long-lived client from holding on to the Activity
            // that started the upload.
            mOss = new OSSClient(context.getApplicationContext(), token.getEndpoint(), credentialProvider);
            mOssKey = key;
        }
        return mOss;
    }

    private void onFailure(final int index, final OnUploadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(index);
            }
        });
    }

    /**
     * All three methods run on the main thread, with index equal to the value passed to upload.
     */
    public interface OnUploadListener {

        void onProgress(int index, long currentSize, long totalSize);

        /**
         * @param uploadPath the local file that was uploaded
         * @param imageUrl   the file's URL: host + dir + name
         */
        void onSuccess(int index, String uploadPath, String imageUrl);

        void onFailure(int index);
    }
}
