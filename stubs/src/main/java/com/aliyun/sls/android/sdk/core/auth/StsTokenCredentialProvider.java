/*
 * Stand-in for the Aliyun log-service Android SDK (not served on Maven Central): a log server is not
 * rebuilt here, so the client keeps each posted log group in memory, by project and log store.
 */
package com.aliyun.sls.android.sdk.core.auth;

import android.text.TextUtils;

public class StsTokenCredentialProvider extends CredentialProvider {

    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public StsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }

    @Override
    public boolean isComplete() {
        return !TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(secretKeyId) && !TextUtils.isEmpty(securityToken);
    }
}
