/*
 * Stand-in for the maker SDK's event bus: a posted event reaches each registered subscriber's
 * public onEvent method whose parameter takes it, and its onEventMainThread method on the main thread.
 */
package com.tuya.smart.android.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaEventBus {

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    deliver(subscriber, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        deliver(subscriber, method, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> deliver(subscriber, method, event));
                    }
                }
            }
        }
    }

    private static void deliver(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (ReflectiveOperationException e) {
            Log.e("TuyaEventBus", method.getName() + " failed", e);
        }
    }
}
