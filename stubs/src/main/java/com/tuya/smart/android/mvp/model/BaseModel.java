/*
 * Stand-in for the maker SDK's MVP model base: a model reports each outcome to its handler (the
 * presenter's) as a message whose what is the outcome's code, with a Result as its obj.
 */
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public abstract class BaseModel {

    protected Context mContext;
    protected Handler mHandler;

    public BaseModel(Context context) {
        mContext = context;
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        Result result = new Result();
        result.obj = obj;
        send(what, result);
    }

    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result result) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, result));
        }
    }

    public abstract void onDestroy();
}
