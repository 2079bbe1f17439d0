package com.tuya.smart.android.tangram.api;

import com.tuya.smart.android.tangram.reflect.TypeGetter;

/**
 * Names the type a value is read as: subclass it with T fixed, e.g. new TypeWrapper<List<String>>() {}.
 */
public abstract class TypeWrapper<T> {

    TypeGetter typeGetter;

    public TypeWrapper() {
        typeGetter = new TypeGetter(TypeWrapper.class, this.getClass());
    }
}
