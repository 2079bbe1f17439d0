package com.tuya.smart.android.tangram.api;

/**
 * Typed reads of one config key. Every getter returns the supplied default when the path or key is
 * missing. The observer overload also subscribes to later changes of the key. The TypeWrapper
 * overload only carries the generic target type for conversion.
 */
public interface ConfigValueGetter {

    /**
     * 获取string类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param key          config key
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    String valueString(String key, String defaultValue);

    /**
     * 获取boolean类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    boolean valueBoolean(String key, boolean defaultValue);

    /**
     * 获取int类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    int valueInt(String key, int defaultValue);

    /**
     * 获取long类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    long valueLong(String key, long defaultValue);

    /**
     * 获取float类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    float valueFloat(String key, float defaultValue);

    /**
     * 获取double类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    Double valueDouble(String key, Double defaultValue);


    /**
     * 获取一个自定义类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @return config value
     */
    <T> T value(String key, T defaultValue, ValueChanged<T> observer);

    /**
     * 获取一个自定义类型的config，如果在配置文件中获取不到相应的path或者key
     * 返回defaultValue
     *
     * @param defaultValue 当没有获取到结果，返回默认值
     * @param type         TypeWrapper
     * @return config value
     */
    <T> T value(String key, T defaultValue, TypeWrapper<T> type);

}
