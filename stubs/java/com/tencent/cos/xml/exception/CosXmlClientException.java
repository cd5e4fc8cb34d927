// Stand-in for the Tencent COS SDK's CosXmlClientException: the upload failed on the client side (no registry serves it).
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
