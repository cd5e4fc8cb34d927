// Stand-in for the Tencent COS SDK's QCloudCredentialProvider: supplies the credentials for each request (no registry serves it).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public interface QCloudCredentialProvider {

    QCloudLifecycleCredentials getCredentials() throws QCloudClientException;
}
