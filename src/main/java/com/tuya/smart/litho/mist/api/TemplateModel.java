/*
 * Describes a template by name and info and delegates its loaded content to a linked
 * implementation TemplateModel. A plain model holds only its identity and extras. Once
 * setImplement links an implementation whose checkImplement returns true, isLoaded becomes true
 * and the config, block key, class instances, sub-templates and Env come from that implementation.
 * Equality and hashing use only class, name and info, so two models for the same template match
 * regardless of their extras or implementation.
 */
package com.tuya.smart.litho.mist.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述模板信息的类
 */
public class TemplateModel implements Serializable {

    /**
     * The loaded counterpart; while it is null, the delegating getters return null, and
     * getBlockUniqueKey returns an empty string.
     */
    protected TemplateModel implement;
    protected String name;
    protected String info;
    protected Map<String, Object> extras;
    @Deprecated
    public JSONObject templateConfig;
    @Deprecated
    public String blockUniqueKey;

    protected TemplateModel() {

    }

    public TemplateModel(String name, String info, Map<String, Object> extras) {
        this.name = name;
        this.info = info;
        this.extras = extras;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public Object getExtraValue(String key) {
        // Returns null for a missing key, for a key mapped to null, and when extras itself is
        // null.
        if (extras != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return null;
    }

    public void setImplement(TemplateModel implement) {
        this.implement = implement;
    }

    public TemplateModel getImplement() {
        return implement;
    }

    public final boolean isLoaded() {
        // Needs both a linked implementation and a true checkImplement; the base version returns
        // false, so only a subclass implementation can report loaded.
        return implement != null && implement.checkImplement();
    }

    protected boolean checkImplement() {
        return false;
    }

    public JSONObject getTemplateConfig() {
        if (implement != null) return implement.getTemplateConfig();
        return null;
    }

    public void setBlockUniqueKey(String key) {
        this.blockUniqueKey = key;
        // Keeps the linked implementation's key in step with the one set here.
        if (implement != null) implement.setBlockUniqueKey(key);
    }

    public String getBlockUniqueKey() {
        if (implement != null) return implement.getBlockUniqueKey();
        return "";
    }

    public <T> T getClassInstance(Class<T> cls) {
        if (implement != null) return implement.getClassInstance(cls);
        return null;
    }

    public TemplateModel getSubTemplate(String name) {
        if (implement != null) return implement.getSubTemplate(name);
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class match, so a subclass instance never equals a base instance with the same
        // name and info.
        if (getClass() != o.getClass()) {
            return false;
        }
        TemplateModel other = (TemplateModel) o;
        if (name == null) {
            if (other.name != null) return false;
        } else {
            if (!name.equals(other.name)) return false;
        }
        if (info == null) {
            if (other.info != null) return false;
        } else {
            if (!info.equals(other.info)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Combines the same two fields that equals compares; for example, a null name and a null
        // info give 0.
        result = 31 * result + (info != null ? info.hashCode() : 0);
        return result;
    }

    public Env getEnv() {
        // Unlike the other delegating getters, this one requires isLoaded rather than merely a
        // linked implementation.
        return isLoaded() ? implement.getEnv() : null;
    }
}
