/*
 * Uploads a local file to a Tencent COS bucket using the temporary credentials in a
 * SecurityUploadBean. Each call builds its own service and TransferManager, derives the object key
 * from the bean's dir and the file name, starts the upload and attaches listeners. upload passes
 * progress, the object key or an error message to a CosUploadFileCallback, while uploadFile only
 * writes to the log. Neither method returns a result, so outcomes arrive only through the
 * listeners after the call has returned.
 */
package com.telrenix.preagi.cos;

import android.content.Context;
import android.util.Log;

import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.File;

public class CosUploadUtils {

    private static final String TAG = CosUploadUtils.class.getSimpleName();

    /**
     * The callback may be null, and every listener checks it before use. Errors thrown during
     * setup, before the task starts, are caught and printed, and then no callback method is
     * called.
     */
    public static void upload(Context context, SecurityUploadBean securityUploadBean, final String currentUploadPath,
                              final CosUploadFileCallback cosUploadFileCallback) {

        // The provider hands the bean's temporary keys to the SDK through fetchNewCredentials.
        MySessionCredentialProvider  myCredentialProvider = new MySessionCredentialProvider(securityUploadBean);
        try {
            String region = securityUploadBean.region;

            CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(region)
                    .isHttps(true)
                    .builder();

            CosXmlService cosXmlService = new CosXmlService(context, cosXmlServiceConfig, myCredentialProvider);
            // 初始化 TransferConfig
            TransferConfig transferConfig = new TransferConfig.Builder()
                    .build();

            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

            File file = new File(currentUploadPath);
            String bucket = securityUploadBean.bucket;
            // The dir is joined to the file name with no separator, so it must end in a slash: dir
            // "img/" and path "/sdcard/a.jpg" give "img/a.jpg", while dir "img" gives "imga.jpg".
            final String cosPath = securityUploadBean.dir + file.getName();

            // A null upload id starts a new upload instead of resuming an earlier one.
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, currentUploadPath, null);
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    Log.i(TAG, "onProgress:" + complete + "   target:" + target);
                    if (cosUploadFileCallback != null) {
                        cosUploadFileCallback.onProgress(complete,target);
                    }
                }
            });

            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The success callback receives the object key, not the access URL, which is
                    // only logged.
                    COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                    Log.i(TAG, "onSuccess!!" + uploadTaskResult.accessUrl);
                    if (cosUploadFileCallback != null) {
                        cosUploadFileCallback.onCallbackSucess(cosPath);
                    }
                }
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    Log.i(TAG, "onFail!!");
                    // A client-side error wins: the service exception is read only when the client
                    // exception is null.
                    if(exception!= null){
                        exception.printStackTrace();
                        if (cosUploadFileCallback != null) {
                            cosUploadFileCallback.onCallbackFail(exception.getMessage());
                        }
                    }else{
                        serviceException.printStackTrace();

                        if (cosUploadFileCallback != null) {
                            cosUploadFileCallback.onCallbackFail(serviceException.getMessage());
                        }
                    }
                }
            });

            // State changes are only logged; the outcome is reported by the result listener.
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState transferState) {
                    Log.i(TAG, "onStateChanged!!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same upload as above but takes no callback. Progress, state, success and failure
     * are only written to the log, so the caller cannot learn the outcome.
     */
    public static void uploadFile(Context context,SecurityUploadBean securityBean,final String currentUploadPath ) {
        // Builds the service through CosServiceFactory from the temporary secret id, key and
        // session token, not through MySessionCredentialProvider.
        CosXmlService cosXmlService = CosServiceFactory.getCosXmlService(context,securityBean.region,securityBean.tmpSecretId,securityBean.tmpSecretKey,securityBean.sessionToken,true);
        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        File file = new File(currentUploadPath);
        // Unlike upload, this inserts a separator: dir "img" and path "/sdcard/a.jpg" give
        // "img/a.jpg" on Android, where File.separator is "/".
        final  String cosPath = securityBean.dir + File.separator + file.getName();

        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(securityBean.bucket,cosPath,currentUploadPath, null);

        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(final TransferState state) {
                Log.i(TAG,"onStateChanged:" + state.toString());
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(final long complete, final long target) {
                Log.i(TAG,"complete:" + complete + "  target:"+target);

            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;

                Log.i(TAG, "上传成功!!!");

            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                cosxmlUploadTask.getTaskState();
                TransferState state = TransferState.PAUSED;
                String exception = "";
                // The log message uses the client exception's text and falls back to the service
                // exception's. Both stack traces are printed when present.
                if(clientException != null){
                    exception = clientException.getMessage();
                }else if(serviceException != null){
                    exception = serviceException.getMessage();
                }
                Log.i(TAG," "+exception);

                if(clientException != null){
                    clientException.printStackTrace();
                }

                if(serviceException != null){
                    serviceException.printStackTrace();
                }
            }
        });
    }
}
