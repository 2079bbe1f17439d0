/*
 * Base class for config change listeners: a subclass fixes T, and callChanged converts the old and
 * new raw values to T and hands a ValueChangeEvent to onChanged. Delivery happens on the calling
 * thread unless callBackOnUiThread is overridden to return true and the call arrives off the main
 * thread.
 */
package com.tuya.smart.android.tangram.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.reflect.TypeGetter;
import com.tuya.smart.android.tangram.reflect.ValueConvert;
import com.tuya.smart.android.tangram.utils.Util;
import com.tuya.smart.api.MicroContext;

/**
 * 值变动回调
 */
@Keep
public abstract class ValueChanged<T> {

    TypeGetter typeGetter;
    T defaultValue;

    public ValueChanged() {
        // T is read from the concrete subclass's declaration against ValueChanged, so listeners
        // are meant to be subclasses, often anonymous ones, that name T explicitly.
        typeGetter = new TypeGetter(ValueChanged.class, this.getClass());
    }

    public abstract void onChanged(ValueChangeEvent<T> event);

    public final void callChanged(@NonNull ConfigValue oldValue, @NonNull ConfigValue newValue, ChangeType changType) {
        // The old value falls back to the defaultValue field when it cannot be converted, while
        // the new value falls back to null.
        final T finalOldValue = ValueConvert.convert(oldValue, typeGetter.getGenericType(), defaultValue);
        final T finalNewValue = ValueConvert.convert(newValue, typeGetter.getGenericType(), null);
        final ValueChangeEvent<T> event = new ValueChangeEvent<>(finalOldValue, finalNewValue, changType);
        //需要时切换到UI线程回调
        if (callBackOnUiThread() && !Util.isOnMainThread()) {
            MicroContext.getLauncherApplicationAgent().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onChanged(event);
                }
            });
        } else {
            this.onChanged(event);
        }
    }

    public boolean callBackOnUiThread() {
        return false;
    }

}
