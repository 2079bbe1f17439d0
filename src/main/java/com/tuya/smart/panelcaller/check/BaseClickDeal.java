package com.tuya.smart.panelcaller.check;

/**
 * One step of opening a panel. deal runs the step and answers: 0 the step waits (a download or a
 * translation update runs, and the step deals again when it ends), 1 the panel opened, 2 go on to
 * the next step, 4 stop. A step that answers 2 hands the same data to the next step, if any.
 */
public abstract class BaseClickDeal<T> {

    private BaseClickDeal<T> mNext;

    public BaseClickDeal<T> setNext(BaseClickDeal<T> next) {
        mNext = next;
        return next;
    }

    public int deal(T data) {
        int result = onDeal(data);
        if (result == 2 && mNext != null) {
            return mNext.deal(data);
        }
        return result;
    }

    public void cancel() {
        onCancel();
        if (mNext != null) {
            mNext.cancel();
        }
    }

    abstract int onDeal(T data);

    abstract void onCancel();
}
