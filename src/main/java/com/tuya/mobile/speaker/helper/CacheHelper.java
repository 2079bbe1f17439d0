/*
 * Static wrapper over the default MMKV instance that stores strings and Gson-serialized objects
 * under fixed or caller-given keys. mmSetObject writes objects as JSON. mmObject reads back a
 * single object, and mmArrayObject reads back a list, building a List<T> type at runtime so Gson
 * knows the element class. When the JSON is malformed, the exception is printed and the reader
 * returns null.
 */
package com.tuya.mobile.speaker.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tuya.smart.mmkv.MMKV;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class CacheHelper {
    public static final String CACHE_DEVICE_LIST = "device_list";
    public static final String CACHE_SELECTED_DEVICE_ID = "cache_selected_device_id";
    /**
     * Unlike the other two keys, this one ends in an underscore.
     */
    public static final String CACHE_WIFI_PWD_KEY = "cache_wifi_pwd_key_";


    /**
     * Gives null when the key has never been written, and the object readers below pass that null
     * on to Gson.
     */
    public static String mmGetString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public static String mmGetString(String key, String defaultValue) {
        return MMKV.defaultMMKV().decodeString(key, defaultValue);
    }

    public static void mmSetString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void mmSetObject(String key, Object obj) {
        String value = new Gson().toJson(obj);
        mmSetString(key, value);
    }

    /**
     * Example: for clz SpeakerDevice.class the type handed to Gson is List<SpeakerDevice>, so each
     * element becomes a SpeakerDevice and not a generic map. A missing key yields null json, which
     * Gson turns into a null result; parse errors also end in null.
     */
    public static <T> List<T> mmArrayObject(String key, Class<T> clz) {
        String json = mmGetString(key);
        List<T> list = null;
        try {
            list = new Gson().fromJson(json, new ParameterizedTypeImpl(clz));
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same read path as mmArrayObject, but for a single object of class clz.
     */
    public static <T> T mmObject(String key, Class<T> clz) {
        String json = mmGetString(key);
        T t = null;
        try {
            t = new Gson().fromJson(json, clz);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return t;
    }


    // List<clazz> type for Gson deserialization
    @SuppressWarnings("unchecked")
    private static class ParameterizedTypeImpl implements ParameterizedType {

        private Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        /**
         * Gson takes the element type from this single argument and the container type from
         * getRawType.
         */
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
