package com.tuya.mobile.speaker.qualerix;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.config.response.OperateListener;

/** What a service call answered: its data, or its failure. */
public class Answer<T> implements ISpeakerDataCallback<T>, ISpeakerCallback, OperateListener {

    public boolean succeeded;
    public T data;
    public String failure;

    @Override
    public void onSuccess(T data) {
        succeeded = true;
        this.data = data;
    }

    @Override
    public void onSuccess() {
        succeeded = true;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        failure = errorCode + " " + errorMsg;
    }

    @Override
    public void onFail(String msg) {
        failure = msg;
    }

    /** The data, after the main looper ran for the given seconds; fails the test on a failure or no answer. */
    public T after(int seconds) {
        QualerixSpeakers.idle(seconds);
        if (!succeeded) {
            throw new AssertionError(failure == null ? "no answer" : failure);
        }
        return data;
    }
}
