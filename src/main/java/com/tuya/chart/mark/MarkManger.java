package com.tuya.chart.mark;

import android.content.Context;

import com.tuya.chart.R;

/** The built-in markers by the "markType" prop: 1 shows the selected value; others none. */
public class MarkManger {

    public static final int TYPE_VALUE = 1;

    public static MarkView getType(Context context, int type) {
        if (type == TYPE_VALUE) {
            return new MarkView(context, R.layout.chart_mark_view);
        }
        return null;
    }
}
