// Stand-in for the Tencent COS SDK's QCloudClientException: a failure on the client side, e.g. no network (no registry serves it).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(Throwable cause) {
        super(cause);
    }
}
