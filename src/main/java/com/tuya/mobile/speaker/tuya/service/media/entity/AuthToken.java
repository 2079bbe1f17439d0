/*
 * Holds one music service authorization binding as fastjson deserializes it, with the JSON key
 * headImgUrl mapped onto avatar. toThirdAuthToken copies the record into the SDK's ThirdAuthToken.
 * It replaces null strings with "", passes "" as the second argument, and turns expiresIn into
 * text, for example 7200 becomes "7200".
 */
package com.tuya.mobile.speaker.tuya.service.media.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken;

@Keep
public class AuthToken {

    /**
     * 绑定id
     */
    public int id;
    /**
     * 音乐服务名称，qq，kg，xm等
     */
    public String type;
    /**
     * 用户唯一标志
     */
    public String openId;
    /**
     * token 过期时间
     */
    public int expiresIn;
    public String accessToken;
    /**
     * 头像地址
     */
    @JSONField(name = "headImgUrl")
    public String avatar;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 用户id
     */
    public String uid;

    public ThirdAuthToken toThirdAuthToken() {
        return new ThirdAuthToken(accessToken == null ? "" : accessToken, "",
                String.valueOf(expiresIn), type == null ? "" : type, nickname == null ? "" : nickname,
                avatar == null ? "" : avatar);
    }
}
