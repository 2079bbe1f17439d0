/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the account's
 * token for a music service (type QQ, WX or XMLY).
 */
package com.qualerix.mobile.lib.entity.bean.auth;

public class ThirdOauthToken {
    public String access_token;
    public String refresh_token;
    public String expires_in;
    public String type;
    public String nickname;
    public String head_img_url;
}
