/*
 * Holds the id, key and session token for an upload, the request id, the target bucket, region and
 * directory, an action string, and the expiry as a long.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class SecurityUploadBean extends BaseBean {

    // 上传用的临时密钥及存储桶信息
    public String tmpSecretId;
    public String tmpSecretKey;
    public String sessionToken;
    public String requestId;
    public String bucket;
    public long expiredTime;
    public String dir;
    public String region;
    public String action;

    public SecurityUploadBean() {
    }

}
