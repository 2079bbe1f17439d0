/*
 * One device property with its code, name, type and a raw values string, plus optional typed lists
 * of enum choices or integer ranges.
 */
package com.tuya.mobile.speaker.scene.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SubProperty {
    /**
     * code : basic_flash
     * name :
     * type : Boolean
     * values :
     */

    public String code;
    public String name;
    public String type;
    /**
     * Kept as unparsed text. The typed lists below are separate fields, and nothing here fills
     * them from this string.
     */
    public String values;

    // 枚举
    public List<EnumValue> enumValues;

    // 数值
    public List<IntegerValue> integerValues;

    @Keep
    public static class IntegerValue {
        // 最小
        public int minValue;
        // 最大
        public int maxValue;
        // 步长
        public int step;
        // 单位
        public String unit;
    }

    @Keep
    public static class EnumValue {
        // 显示名
        public String desc;
        // 实际值
        public String value;
    }
}
