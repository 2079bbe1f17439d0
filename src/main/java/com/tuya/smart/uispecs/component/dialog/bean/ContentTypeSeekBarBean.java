package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A seek bar from min to max in steps of step, at current. scale is the number of decimal places
 * the value is shown with (value / 10^scale). The current value is current.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int max;
    private int min;
    private int step;
    private int current;
    private int scale;
    private int type;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object getCurrentObject() {
        return current;
    }
}
