// Stand-in for the Tencent COS SDK's CosXmlServiceException: the storage answered with an error status (no registry serves it).
package com.tencent.cos.xml.exception;

/**
 * The SDK's class extends QCloudServiceException instead.
 */
public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
