// Stand-in for the Tencent COS SDK's TransferManager: starts upload tasks on a service (no registry serves it).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService cosXmlService;

    /**
     * transferConfig is ignored.
     */
    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    /**
     * Starts uploading the local file srcPath as bucket/cosPath in the background. uploadId (resuming) is not supported.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(cosXmlService, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
