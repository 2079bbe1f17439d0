/*
 * An immutable record of one config change, holding the old value, the new value, and whether the
 * key was changed, deleted or inserted.
 */
package com.tuya.smart.android.tangram.api;

import com.tuya.smart.android.tangram.model.ChangeType;

/**
 * One change of a config value, as handed to a ValueChanged observer.
 */
public class ValueChangeEvent<T> {

    private final T oldValue;
    private final T newValue;
    private final ChangeType type;

    public ValueChangeEvent(T oldValue, T newValue, ChangeType type) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.type = type;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    public ChangeType getType() {
        return type;
    }
}
