// Stand-in for the Tencent COS SDK's SessionQCloudCredentials: a temporary key pair with its session token,
// valid from beginTime to expiredTime in seconds (no registry serves it).
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String token;

    /**
     * The stand-in signs nothing: only the token is kept, and the stand-in storage takes it as the authorization.
     */
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
