/*
 * Hosts an MPAndroidChart bar or line chart inside a FrameLayout and bridges it to React Native.
 * Every constructor calls initView, which builds the chart class named by the subclass's type
 * argument through reflection, sizes it, sets axis defaults and registers listeners. Value
 * selection, nothing-selected, scale and translate events go to JS through RCTEventEmitter keyed
 * by this view's id. The public setters copy axis, legend, description and marker models onto the
 * chart and redraw it.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.tuya.chart.mark.MarkManger;
import com.tuya.chart.mark.MarkView;
import com.tuya.chart.model.Description;
import com.tuya.chart.model.Lengend;
import com.tuya.chart.model.LengendData;
import com.tuya.chart.model.axis.LimitLine;
import com.tuya.chart.model.axis.Xais;
import com.tuya.chart.model.event.ValueEvent;
import com.tuya.chart.utils.DensityUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A subclass must extend this class directly with a concrete chart type, as in
 * TYRCTBaseChartView<LineChart>, because initView reads that argument.
 */
public abstract class TYRCTBaseChartView<T extends BarLineChartBase> extends FrameLayout {

    public T mView;

    /**
     * Size in dp, default 300 by 300; converted to pixels whenever layout params are rebuilt.
     */
    private int mWidth = 300, mHeight = 300;

    /**
     * Last axis models passed to setXAxis and setYAxis; null until those are called.
     */
    public Xais xXais;
    public Xais yXais;


    public TYRCTBaseChartView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TYRCTBaseChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TYRCTBaseChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        Type type = this.getClass().getGenericSuperclass();
        try {
            // Fails with ClassCastException, wrapped below, if the generic superclass is not
            // parameterized, as happens for a subclass of a subclass.
            Class clazz = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            //获得图表类的构造函数
            Constructor<T> constructor = clazz.getConstructors()[0];
            //创建图表实例
            mView = (T) constructor.newInstance(context);
        } catch (Exception ex) {
            // Reflection failures become unchecked, so the view cannot be constructed at all.
            throw new RuntimeException(ex);
        }

        if (mView != null) {
            // The chart gets a fixed size from the dp fields converted to pixels by DensityUtil.
            mView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), mWidth), DensityUtil.dip2px(getContext(), mHeight)));
            addView(mView);
        }
        //默认隐藏右侧的坐标轴
        mView.getAxisRight().setEnabled(false);
        mView.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        //默认左侧坐标轴的基准线从0开始，
        mView.getDescription().setEnabled(false);
        // Left axis is pinned to start at 0, so negative values fall below the visible range.
        mView.getAxisLeft().setAxisMinimum(0);
        mView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each entry must carry a ValueEvent in its data; the bar presenter and line view
                // attach one to every entry they create.
                ValueEvent event = (ValueEvent) e.getData();
                List<Integer> xy = event.list;
                //单列数据，直接返回记录的下标；否则按堆叠位置组装下标
                if (event.list.get(event.list.size() - 1) != -1) {
                    WritableMap map = Arguments.createMap();
                    map.putString("data", xy.toString());
                    // x and y are the highlight's position in pixels on the chart.
                    map.putDouble("x", h.getXPx());
                    map.putDouble("y", h.getYPx());
                    setJSMEssage("onValueSelect", map);
                } else {
                    // Stacked bar becomes [set, stack segment, column], e.g. set 0, second
                    // segment, column 4 gives [0, 1, 4].
                    List<Integer> xys = Arrays.asList(event.list.get(0), h.getStackIndex(), (int) e.getX());
                    WritableMap map = Arguments.createMap();
                    map.putString("data", xys.toString());
                    map.putDouble("x", h.getXPx());
                    map.putDouble("y", h.getYPx());
                    setJSMEssage("onValueSelect", map);
                }

            }

            @Override
            public void onNothingSelected() {
                WritableMap map = Arguments.createMap();
                // Sent with an empty map so JS still receives the event name.
                setJSMEssage("onNothingSelect", map);
            }
        });

        // Only scale and translate gestures are forwarded to JS; the other callbacks do nothing.
        mView.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                WritableMap map = Arguments.createMap();
                map.putDouble("scaleX", scaleX);
                map.putDouble("scaleY", scaleY);
                setJSMEssage("onScale", map);

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                WritableMap map = Arguments.createMap();
                map.putDouble("dx", dX);
                map.putDouble("dy", dY);
                setJSMEssage("onTranslate", map);
            }
        });
    }

    private void setJSMEssage(String nativeName, WritableMap data) {
        Log.i("senJd", nativeName + ":" + data.toString());
        // The view must live in a ReactContext, or this cast throws; getId tells JS which view
        // raised the event.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(), nativeName, data);
    }

    public void setBackGroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // anything other than #RRGGBB, #AARRGGBB or a known color name.
        mView.setBackgroundColor(Color.parseColor(color));
        mView.invalidate();
    }

    public void setWidth(int width) {
        this.mWidth = width;
        // Both stored sizes are used, so width and height can be set in either order.
        mView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), mWidth), DensityUtil.dip2px(getContext(), mHeight)));
    }

    public void setHeight(int height) {
        this.mHeight = height;
        mView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), mWidth), DensityUtil.dip2px(getContext(), mHeight)));
    }

    /**
     * Applies the model to the left axis only, since the right axis stays disabled.
     */
    public void setYAxis(Xais yXais) {
        this.yXais = yXais;
        //左侧坐标轴的设置
        YAxis leftY = mView.getAxisLeft();
        setBaseXaix(leftY, yXais);
        if (!TextUtils.isEmpty(yXais.label.positon)) {
            leftY.setPosition(YAxis.YAxisLabelPosition.valueOf(yXais.label.positon));
        }
        if (yXais.animate.enable) {
            // The easing name must match an Easing.EasingOption constant exactly, or valueOf
            // throws IllegalArgumentException.
            mView.animateY((int) yXais.animate.duration, Easing.EasingOption.valueOf(yXais.animate.easingFunction));
        } else {
            mView.animateY(0);
        }

        // Applied after the label position, so position wins when both are set.
        if (!TextUtils.isEmpty(yXais.position))
            leftY.setPosition(YAxis.YAxisLabelPosition.valueOf(yXais.position));
        mView.invalidate();
    }


    public void setXAxis(Xais xais) {
        this.xXais = xais;
        XAxis xAxis = mView.getXAxis();
        // Position is set before label.positon here, so the label position wins when both are set,
        // the reverse of setYAxis.
        if (!TextUtils.isEmpty(xais.position))
            xAxis.setPosition(XAxis.XAxisPosition.valueOf(xais.position));
        setBaseXaix(xAxis, xais);

        xAxis.setLabelRotationAngle(xais.orationAngle);
        if (!TextUtils.isEmpty(xais.label.positon)) {
            xAxis.setPosition(XAxis.XAxisPosition.valueOf(xais.label.positon));
        }
        if (xais.animate.enable) {
            mView.animateX((int) xais.animate.duration, Easing.EasingOption.valueOf(xais.animate.easingFunction));
        } else {
            mView.animateX(0);
        }
        if (xais.xLabels.size() != 0) {
            // Label count matches the label list so each x index can get one label.
            xAxis.setLabelCount(xais.xLabels.size());
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is cast to an index, e.g. 2.7 maps to label 2; values must
                    // stay within 0 to size-1, or get throws.
                    return xais.xLabels.get((int) value);
                }
            });
        }
        mView.invalidate();
    }

    protected void setBaseXaix(AxisBase axis, Xais xais) {
        // offset needs at least two values: X then Y.
        axis.setXOffset(xais.offset[0]);
        axis.setYOffset(xais.offset[1]);
        axis.setEnabled(xais.enable);
        axis.setDrawLabels(xais.label.enable);
        axis.setTextColor(Color.parseColor(xais.label.color));
        axis.setTextSize(xais.label.fontSize);
        axis.setCenterAxisLabels(xais.label.center);
        axis.setDrawAxisLine(xais.line.enable);
        axis.setAxisLineColor(Color.parseColor(xais.line.color));
        axis.setAxisLineWidth(xais.line.width);
        // Granularity sets the minimum interval between axis values, e.g. 1 keeps labels on whole
        // numbers when zooming.
        if (xais.granularity.enable) {
            axis.setGranularityEnabled(xais.granularity.enable);
            axis.setGranularity((float) xais.granularity.value);
        } else {
            axis.setGranularityEnabled(xais.granularity.enable);
        }
        axis.setDrawGridLines(xais.gridLine.enable);
        axis.setGridColor(Color.parseColor(xais.gridLine.color));
        axis.setGridLineWidth(xais.gridLine.width);
        axis.setDrawLimitLinesBehindData(xais.drawLimitLinesBehindData);
        // Passing null turns dashed grid lines off; otherwise length, space and phase are given to
        // the dash effect.
        if (!xais.gridLine.dashLine.enable) {
            axis.setGridDashedLine(null);
        } else {
            axis.enableGridDashedLine(xais.gridLine.dashLine.length, xais.gridLine.dashLine.spaceLength, xais.gridLine.dashLine.phase);
        }

        // All limit lines are cleared first, so each call rebuilds the list from the model instead
        // of adding duplicates.
        axis.removeAllLimitLines();
        for (LimitLine item : xais.limitLines) {
            com.github.mikephil.charting.components.LimitLine limitLine = new com.github.mikephil.charting.components.LimitLine(item.value);
            limitLine.setLabel(item.desc);
            limitLine.setLineColor(Color.parseColor(item.color));
            limitLine.setTextColor(Color.parseColor(item.textColor));
            // equals is called on type, so a limit line model with a null type throws
            // NullPointerException.
            if (item.type.equals("add")) {
                axis.addLimitLine(limitLine);
            } else {
                axis.removeLimitLine(limitLine);
            }
        }
    }

    /**
     * 设置一些标注
     */
    public void setMark(int type) {
        // A null from MarkManger.getType removes the marker view.
        MarkView markView = MarkManger.getType(getContext(), type);
        if (markView != null) {
            mView.setMarkerView(markView);
        } else {
            mView.setMarkerView(null);
        }

    }

    /**
     * A null marker leaves the current marker in place and only redraws.
     */
    public void setMark(IMarker marker) {
        if (marker != null) {
            mView.setMarker(marker);
        }
        mView.invalidate();
    }

    public Chart getChart() {
        return mView;
    }

    public void setDescription(Description description) {

        mView.getDescription().setEnabled(description.enable);
        mView.getDescription().setText(description.text);
        mView.getDescription().setTextSize(description.fontSize);
        mView.getDescription().setTextColor(Color.parseColor(description.color));
        mView.getDescription().setXOffset(description.offset[0]);
        mView.getDescription().setYOffset(description.offset[1]);
        // Position is optional; when present it needs two values, X then Y.
        if (description.position != null)
            mView.getDescription().setPosition(description.position[0], description.position[1]);
        mView.invalidate();
    }

    /**
     * Enum fields must hold exact constant names for valueOf; the custom entries replace the
     * legend entries the chart would compute from its data sets.
     */
    public void setLengen(Lengend lengend) {
        //---------------------图示设置----------------------
        Legend legend = mView.getLegend();
        legend.setWordWrapEnabled(lengend.workWrapEnable);
        legend.setEnabled(lengend.enable);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.valueOf(lengend.verticalAlignment));
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.valueOf(lengend.horizontalAlignment));
        legend.setOrientation(Legend.LegendOrientation.valueOf(lengend.orientation));

        legend.setDirection(Legend.LegendDirection.valueOf(lengend.direction));

        List<LegendEntry> entries = new ArrayList<>();
        for (LengendData le : lengend.data) {
            LegendEntry entry = new LegendEntry();
            entry.label = le.label;
            entry.formColor = Color.parseColor(le.formColor);
            entry.formSize = le.formSize;
            entry.formLineWidth = le.formLineWidth;
            entry.form = Legend.LegendForm.valueOf(le.form);
            entries.add(entry);
        }
        legend.setCustom(entries);
        mView.invalidate();
    }


    public void clear() {
        // Removes the chart's data; a new setData call is needed to show values again.
        mView.clear();
        mView.invalidate();
    }




}
