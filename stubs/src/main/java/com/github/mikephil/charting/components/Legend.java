/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** The chart's key: a form in each entry's colour and its label. */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    private boolean mWordWrap;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private final List<LegendEntry> mCustom = new ArrayList<>();

    public void setWordWrapEnabled(boolean enabled) { mWordWrap = enabled; }
    public boolean isWordWrapEnabled() { return mWordWrap; }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { mHorizontalAlignment = a; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontalAlignment; }
    public void setVerticalAlignment(LegendVerticalAlignment a) { mVerticalAlignment = a; }
    public LegendVerticalAlignment getVerticalAlignment() { return mVerticalAlignment; }
    public void setOrientation(LegendOrientation o) { mOrientation = o; }
    public LegendOrientation getOrientation() { return mOrientation; }
    public void setDirection(LegendDirection d) { mDirection = d; }
    public LegendDirection getDirection() { return mDirection; }

    public void setCustom(List<LegendEntry> entries) {
        mCustom.clear();
        mCustom.addAll(entries);
    }

    /**
     * This returns only the entries passed to setCustom, and an empty list before that.
     * MPAndroidChart also fills the entries from the chart's data sets when none are custom.
     */
    public List<LegendEntry> getEntries() { return mCustom; }
}
