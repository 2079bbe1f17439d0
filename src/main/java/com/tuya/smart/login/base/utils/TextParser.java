/*
 * Collects styled text in one SpannableStringBuilder. Each append adds a piece and spans only that
 * piece's range with its size and colour, plus a click handler when a listener is given. parse
 * puts the text into a TextView and turns on link movement, so the clickable pieces receive taps.
 */
package com.tuya.smart.login.base.utils;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a text from pieces, each in its own size (sp) and colour, some of them clickable links.
 */
public class TextParser {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public void append(String text, int sizeSp, int color) {
        append(text, sizeSp, color, null);
    }

    public void append(String text, int sizeSp, final int color, final View.OnClickListener listener) {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // Converts sp with the system display metrics, including the user's font scale, then
        // rounds to whole pixels; 14 sp at density 2 and font scale 1 gives 28 px.
        int sizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                Resources.getSystem().getDisplayMetrics()));
        // Exclusive-exclusive flags keep the span from spreading over text appended later at its
        // edges.
        builder.setSpan(new AbsoluteSizeSpan(sizePx, false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Paints link text in the piece's own colour with no underline, instead of the
                    // theme's link style.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void parse(TextView textView) {
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
