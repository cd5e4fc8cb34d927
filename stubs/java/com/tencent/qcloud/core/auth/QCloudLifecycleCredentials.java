// Stand-in for the Tencent COS SDK's QCloudLifecycleCredentials: credentials that are valid for a time span (no registry serves it).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
