/*
 * Creates a CosXmlService whose requests are signed by a credential provider that always reuses
 * the three secrets passed in, renewing only the validity window each time it is asked.
 */
package com.telrenix.preagi.cos;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Builds a COS service for one region from a secret id and key, and the session token that
 * temporary keys are signed with.
 */
public class CosServiceFactory {

    /**
     * Credentials built from the key pair are valid for this many seconds.
     */
    private static final long KEY_DURATION = 600;

    public static CosXmlService getCosXmlService(Context context, String region, final String secretId, final String secretKey, final String sessionToken, boolean isHttps) {
        // Region and http/https are the only settings made; everything else keeps the SDK
        // defaults.
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(isHttps)
                .builder();

        BasicLifecycleCredentialProvider credentialProvider = new BasicLifecycleCredentialProvider() {
            @Override
            public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
                // Seconds since the epoch: a credential fetched at second t is valid from t to
                // t+600. The provider may call this again for a fresh window, but the id, key and
                // token stay the ones captured here.
                long now = System.currentTimeMillis() / 1000;
                return new SessionQCloudCredentials(secretId, secretKey, sessionToken, now, now + KEY_DURATION);
            }
        };
        return new CosXmlService(context, cosXmlServiceConfig, credentialProvider);
    }
}
