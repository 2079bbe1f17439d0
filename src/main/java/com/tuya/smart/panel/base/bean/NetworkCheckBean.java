package com.tuya.smart.panel.base.bean;

/**
 * One step of a device's network check: its name while checking and its result's name, the advice
 * on a bad result, the result's icon and the icon behind it (the spinner while it runs), and
 * whether it ended and shows its result at the left.
 */
public class NetworkCheckBean {

    private String checkName;
    private String resultCheckName;
    private String checkTips;
    private int resId;
    private int resBackId;
    private boolean finishedCheck;
    private boolean showLeft;

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
