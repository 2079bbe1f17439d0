/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a QQ sign-in's
 * result, to be stored as the account's QQ music authorisation.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

public class UploadInfoBean {
    private final String openid;
    private final String accessToken;
    private final String expiresIn;
    private final long createTime;

    private UploadInfoBean(Builder builder) {
        this.openid = builder.openid;
        this.accessToken = builder.accessToken;
        this.expiresIn = builder.expiresIn;
        this.createTime = builder.createTime;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class Builder {
        private String openid;
        private String accessToken;
        private String expiresIn;
        private long createTime;

        public Builder openid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder expiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public UploadInfoBean build() {
            return new UploadInfoBean(this);
        }
    }
}
