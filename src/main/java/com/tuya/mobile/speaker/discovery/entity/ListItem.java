/*
 * One skill in a list: id, name, introduction, and imageUrl read from the JSON key image.
 */
package com.tuya.mobile.speaker.discovery.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  技能列表项
 */
@Keep
public class ListItem {
    public String id;
    // 技能名称
    public String name;
    // 技能标题头像地址
    @JSONField(name = "image")
    public String imageUrl;
    // 介绍信息
    public String introduce;
}
