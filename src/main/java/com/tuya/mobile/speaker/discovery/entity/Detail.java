/*
 * Skill detail model with example utterances and display text; the JSON key image is mapped onto
 * imageUrl through the fastjson field annotation.
 */
package com.tuya.mobile.speaker.discovery.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class Detail {
    public List<String> utterances;

    // 技能名称
    public String name;
    // 技能图标
    @JSONField(name = "image")
    public String imageUrl;
    // 介绍
    public String introduce;

    // 开发者信息
    public String developer;
    // 技能描述
    public String description;
}
