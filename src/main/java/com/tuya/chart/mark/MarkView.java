/*
 * Marker popup that shows the highlighted entry's Y value in a text view taken from the given
 * layout.
 */
package com.tuya.chart.mark;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.tuya.chart.R;
import com.tuya.chart.utils.DensityUtil;

public class MarkView extends MarkerView {

    private TextView mTvContent;

    public MarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        mTvContent = findViewById(R.id.broken_line_text_view);

        // Shifts the marker 30 dp left and up from the touched point, converted to pixels for the
        // screen density.
        setOffset(-DensityUtil.dip2px(context, 30), -DensityUtil.dip2px(context, 30));
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The float becomes text by concatenation, so a value of 12 shows as 12.0.
        mTvContent.setText(e.getY() + "");
    }
}
