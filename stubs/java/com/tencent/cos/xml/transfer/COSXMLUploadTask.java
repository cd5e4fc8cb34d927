// Stand-in for the Tencent COS SDK's COSXMLUploadTask (no registry serves it): uploads one file through
// CosXmlService.putObject on a thread of its own; the listeners are called on that thread, as the real SDK's are
// called off the main thread.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLUploadTask {

    private final CosXmlService cosXmlService;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;
    private volatile TransferState taskState = TransferState.WAITING;

    COSXMLUploadTask(CosXmlService cosXmlService, String bucket, String cosPath, String srcPath) {
        this.cosXmlService = cosXmlService;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public TransferState getTaskState() {
        return taskState;
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "COSXMLUploadTask").start();
    }

    private void upload() {
        setState(TransferState.IN_PROGRESS);
        try {
            CosXmlResult result = cosXmlService.putObject(request, new File(srcPath), new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(complete, target);
                    }
                }
            });
            COSXMLUploadTaskResult taskResult = new COSXMLUploadTaskResult();
            taskResult.accessUrl = result.accessUrl;
            setState(TransferState.COMPLETED);
            if (resultListener != null) {
                resultListener.onSuccess(request, taskResult);
            }
        } catch (CosXmlClientException e) {
            setState(TransferState.FAILED);
            if (resultListener != null) {
                resultListener.onFail(request, e, null);
            }
        } catch (CosXmlServiceException e) {
            setState(TransferState.FAILED);
            if (resultListener != null) {
                resultListener.onFail(request, null, e);
            }
        }
    }

    private void setState(TransferState state) {
        taskState = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
