/*
 * Stand-in for the maker SDK's set-up token bean: the token and secret that the cloud issued for
 * setting up a device.
 */
package com.tuya.smart.interior.config.bean;

public class ActiveTokenBean {

    private String token;
    private String secret;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
