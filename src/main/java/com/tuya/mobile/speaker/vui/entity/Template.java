package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

/**
 * 模板父类
 */
@Keep
public class Template
{
}
