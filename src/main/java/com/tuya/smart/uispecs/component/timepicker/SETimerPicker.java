/*
 * Lets the user pick a start and an end time of day with four number pickers, hours 0 to 23 and
 * minutes 0 to 59. Each choice is mirrored in two text views, along with a label saying whether
 * the range ends today or on the next day. The constructors only inflate the layout into this
 * view; setStartEndTime must then be called to fill the pickers and attach their handlers. Each
 * picker change rebuilds one "HH:mm" string, refreshes the day label and passes both current times
 * to the registered listener.
 */
package com.tuya.smart.uispecs.component.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.Locale;

/**
 * @function 自定义有效时间
 */
public class SETimerPicker extends LinearLayout{

    /**
     * Initial values from setStartEndTime; initView reads them, and picker changes never update
     * them.
     */
    private String startTime;
    private String endTime;
    /**
     * Each instance keeps its own copy. The listener always receives these values,
     * not startTime and endTime.
     */
    private String mCurrentStartTime;
    private String mCurrentEndTime;
    private OnTimePickerChangeListener listener;

    /**
     * 初始化时间
     */
    public void setStartEndTime(String startTime,String endTime){
        this.startTime=startTime;
        this.endTime=endTime;
        mCurrentStartTime=startTime;
        mCurrentEndTime=endTime;
        initView();
    }

    /**
     * 注册监听
     */
    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener){
        // Can be set before or after setStartEndTime, because the picker handlers read this field
        // only when they fire.
        this.listener=listener;
    }


    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only inflates the layout; the pickers stay unset until setStartEndTime runs.
        init(context,this);
    }

    public SETimerPicker(Context context) {
        super(context);
        init(context,this);
    }

    private void initView(){
        final TextView mStartTime= (TextView) findViewById(R.id.start_time);
        final TextView mEndTime = (TextView) findViewById(R.id.end_time);
        final TextView mDay= (TextView) findViewById(R.id.tv_day);
        final NumberPicker mStartHourNP = (NumberPicker) findViewById(R.id.start_hour);
        final NumberPicker mStartMinuteNP = (NumberPicker) findViewById(R.id.start_minute);
        final NumberPicker mEndHourNP = (NumberPicker) findViewById(R.id.end_hour);
        final NumberPicker mEndMinuteNP = (NumberPicker) findViewById(R.id.end_minute);
        mStartTime.setText(startTime);
        mEndTime.setText(endTime);
        // Text order matches clock order only for zero-padded times: "06:30".compareTo("22:00") is
        // negative, so 22:00 to 06:30 is labelled next day. Equal times count as today.
        if(endTime.compareTo(startTime)<0){
            mDay.setText(getResources().getString(R.string.scene_next_day));
        }else{
            mDay.setText(getResources().getString(R.string.scene_today));
        }
        // Index 0 is the hour and index 1 the minute. A string without ':' makes index 1 throw
        // ArrayIndexOutOfBoundsException, and non-digits make parseInt throw
        // NumberFormatException.
        final String[] startTimer=startTime.split(":");
        final String[] endTimer=endTime.split(":");
        mStartHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.US keeps ASCII digits, so 7 shows as "07".
                return String.format(Locale.US,"%02d", value);
            }
        });
        mStartHourNP.setMaxValue(23);
        mStartHourNP.setMinValue(0);
        mStartHourNP.setValue(Integer.parseInt(startTimer[0]));
        mStartHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Pads each part by hand, the same way the formatter does: hour 7 and minute 5
                // give "07:05", and hour 15 stays "15".
                String t=(newVal < 10 ? "0" + newVal : newVal) + ":" + (mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue());
                mStartTime.setText(t);
                mCurrentStartTime=t;
                // The end is read from its text view, which is set together with mCurrentEndTime
                // everywhere.
                mDay.setText(judgeDay(t, mEndTime.getText().toString()));
                if(listener!=null){
                    // Both values are sent even though only the start changed, so the receiver
                    // always gets the whole range.
                    listener.onChange(mCurrentStartTime,mCurrentEndTime);
                }
            }
        });

        mStartMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US,"%02d", value);
            }
        });
        mStartMinuteNP.setMaxValue(59);
        mStartMinuteNP.setMinValue(0);
        mStartMinuteNP.setValue(Integer.parseInt(startTimer[1]));
        mStartMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String t= (mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                mStartTime.setText(t);
                mCurrentStartTime=t;
                mDay.setText(judgeDay(t, mEndTime.getText().toString()));
                if(listener!=null){
                    listener.onChange(mCurrentStartTime,mCurrentEndTime);
                }

            }
        });
        mEndHourNP.setMaxValue(23);
        mEndHourNP.setMinValue(0);
        mEndHourNP.setValue(Integer.parseInt(endTimer[0]));
        mEndHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US,"%02d", value);
            }
        });
        mEndHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {//Rebuild the end time from the new hour and the current minute
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Hour 9 with end minute 30 gives "09:30".
                String t=(newVal < 10 ? "0" + newVal : newVal) + ":" + (mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue());
                mEndTime.setText(t);
                mCurrentEndTime=t;
                // The start comes from its text view, so the label compares the shown start with
                // the new end.
                mDay.setText(judgeDay(mStartTime.getText().toString(),t));
                if(listener!=null){
                    listener.onChange(mCurrentStartTime,mCurrentEndTime);
                }
            }
        });

        mEndMinuteNP.setMaxValue(59);
        mEndMinuteNP.setMinValue(0);
        mEndMinuteNP.setValue(Integer.parseInt(endTimer[1]));
        mEndMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US,"%02d", value);
            }
        });
        mEndMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String t=(mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                mEndTime.setText(t);
                mCurrentEndTime=t;
                mDay.setText(judgeDay(mStartTime.getText().toString(),t));
                if(listener!=null){
                    listener.onChange(mCurrentStartTime,mCurrentEndTime);
                }
            }
        });
    }

    /**
     * Uses the same text comparison as initView, so the label set at start-up and the one set
     * after each change agree.
     */
    private String judgeDay(String sTime,String endTime){
        if(endTime.compareTo(sTime)<0){
            return getResources().getString(R.string.scene_next_day);
        }else{
            return getResources().getString(R.string.scene_today);
        }
    }

    private  void init(Context context , ViewGroup parent){
        // Passing this view as the parent attaches the inflated children to it, which is what lets
        // initView find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.uispecs_effective_period , parent);
    }
}
