/*
 * Holds the text, flags and three result codes of one dialog as a Serializable value object, so it
 * can travel in a Bundle. Instances come only from Builder.builder(), which copies the Builder's
 * fields into a new object; the getters then expose them read-only. Unset strings stay null, flags
 * false and codes 0.
 */
package com.tuya.speaker.common.dialog;

import java.io.Serializable;

public class DialogBuilder implements Serializable {

    private String title;
    private String subTitle;
    private String content;
    private String leftBtn;
    private String rightBtn;
    private boolean cancelable;
    /**
     * leftCode, rightCode and cancelCode are the values posted in an RxDialogEvent when the left
     * button, right button or cancel path fires, letting the listener that owns these codes pick
     * the matching callback.
     */
    private long leftCode;
    private long rightCode;
    private long cancelCode;
    private boolean touchOutside;

    /**
     * Private so callers must go through Builder, and no field is changed after builder() fills
     * it.
     */
    private DialogBuilder(){}

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public long getLeftCode() {
        return leftCode;
    }

    public long getRightCode() {
        return rightCode;
    }

    public boolean isTouchOutside() {
        return touchOutside;
    }

    public long getCancelCode() {
        return cancelCode;
    }

    public static class Builder implements Serializable {
        private String title;
        private String subTitle;
        private String content;
        private String leftBtn;
        private String rightBtn;
        private boolean cancelable;
        private long leftCode;
        private long rightCode;
        private long cancelCode;
        private boolean touchOutside;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
            return this;
        }

        public Builder setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        /**
         * Sets all three codes together; NormalDialog passes consecutive values such as 1000042,
         * 1000043 and 1000044.
         */
        public Builder setCode(long leftCode, long rightCode, long cancelCode) {
            this.leftCode = leftCode;
            this.rightCode = rightCode;
            this.cancelCode = cancelCode;
            return this;
        }

        /**
         * Each call returns a new object, so later setter calls on this Builder do not alter a
         * DialogBuilder already built.
         */
        public DialogBuilder builder() {
            DialogBuilder builder = new DialogBuilder();
            builder.title = this.title;
            builder.subTitle = this.subTitle;
            builder.content = this.content;
            builder.leftBtn = this.leftBtn;
            builder.rightBtn = this.rightBtn;
            builder.cancelable = this.cancelable;
            builder.leftCode = this.leftCode;
            builder.rightCode = this.rightCode;
            builder.cancelCode = this.cancelCode;
            builder.touchOutside = this.touchOutside;
            return builder;
        }

    }

}
