// Stand-in for the Tencent COS SDK's COSXMLUploadTask (no registry serves it): uploads one file through
// CosXmlService.putObject on a thread of its own; the listeners are called on that thread, as the real SDK's are
// called off the main thread. A result listener set after the upload has ended still gets its outcome, once, on a
// thread of its own.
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
    /**
     * Only WAITING, IN_PROGRESS, COMPLETED and FAILED are ever set, since this task has no pause,
     * resume or cancel as the SDK's task has.
     */
    private volatile TransferState taskState = TransferState.WAITING;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;
    private boolean ended;

    COSXMLUploadTask(CosXmlService cosXmlService, String bucket, String cosPath, String srcPath) {
        this.cosXmlService = cosXmlService;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(final CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
            if (!ended) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(listener);
            }
        }, "COSXMLUploadTask").start();
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public TransferState getTaskState() {
        return taskState;
    }

    void start() {
        // Each task gets a fresh thread rather than running on the SDK's shared upload executor,
        // so there is no limit on how many uploads run at once.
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
            this.result = taskResult;
        } catch (CosXmlClientException e) {
            setState(TransferState.FAILED);
            clientException = e;
        } catch (CosXmlServiceException e) {
            setState(TransferState.FAILED);
            serviceException = e;
        }
        CosXmlResultListener listener;
        synchronized (this) {
            ended = true;
            listener = resultListener;
        }
        report(listener);
    }

    private void report(CosXmlResultListener listener) {
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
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
