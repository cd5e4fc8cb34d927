/*
 * Reports an upload's failure message, its success path and its progress counts.
 */
package com.telrenix.preagi.cos;

public interface CosUploadFileCallback {

    void onCallbackFail(String message);
    void onCallbackSucess(String filePath);
    void onProgress(long complete, long target);
}
