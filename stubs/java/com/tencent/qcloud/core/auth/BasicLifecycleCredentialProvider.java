// Stand-in for the Tencent COS SDK's BasicLifecycleCredentialProvider: subclasses fetch the credentials (no registry serves it).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /**
     * Fetches fresh credentials on every call.
     */
    @Override
    public QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        // The SDK instead reuses credentials until they expire.
        return fetchNewCredentials();
    }
}
