/*
 * Supplies COS session credentials built from the temporary secret id, key, session token and
 * expiry held in one SecurityUploadBean. Each fetch rebuilds them from the same bean, so newer
 * keys need a new provider or an updated bean.
 */
package com.telrenix.preagi.cos;

import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

    private SecurityUploadBean securityUploadBean;

    public MySessionCredentialProvider(SecurityUploadBean securityUploadBean) {
        this.securityUploadBean = securityUploadBean;
    }

    @Override
    public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        String tmpSecretId = securityUploadBean.tmpSecretId;
        String tmpSecretKey = securityUploadBean.tmpSecretKey;
        String sessionToken = securityUploadBean.sessionToken;
        long expiredTime = securityUploadBean.expiredTime;

        // The start time is a fixed literal; only the expiry comes from the bean.
        SessionQCloudCredentials sessionQCloudCredentials = new SessionQCloudCredentials(
                tmpSecretId, tmpSecretKey, sessionToken, 1556182000,
                expiredTime);

        return sessionQCloudCredentials;
    }

}
