/*
 * Shows notices as pages in a flipper that changes page every three seconds with the family in and
 * out animations. addNotice measures each notice against a width limit of about 50 dp. Short
 * notices that come one after another share a two-line page, and each wide notice gets a page of
 * its own. Each page is tagged with the list position of its first notice, which onClick reads
 * back to report that position and text to the registered listener.
 */
package com.tuya.speaker.family.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tuya.speaker.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  功能 公告
 */
public class NoticeView extends ViewFlipper implements View.OnClickListener {

    /**
     * The same list object last given to addNotice; onClick looks up page tags in it.
     */
    private List<String> mNotices;
    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context mContext;
    private void init(Context context){
        mContext = context;
        // Milliseconds between automatic page flips.
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.family_notify_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.family_notify_out));
        paint = new Paint();
        paint.setTextSize(16);
    }

    public void addNotice(List<String> notices){
        // Clears old pages so that each call replaces the whole set rather than appending to it.
        removeAllViews();
        mNotices = notices;
        // Width in pixels above which a notice measured with paint counts as too wide to share a
        // page.
        int maxWidth = dp2px(50);
        List<String> lineTexts = new ArrayList<>();
        List<String> tempNotices = new ArrayList<>();
        // Position in notices of the first notice on each page
        List<Integer> lineStarts = new ArrayList<>();
        // Short notices are paired two per page; long ones get a page of their own
        for (int i = 0; i < notices.size(); i++){
            String notice = notices.get(i);
            if (paint.measureText(notice) > maxWidth){
                if(tempNotices.size() > 0) {
                    lineTexts.add(tempNotices.get(0));
                    // A pending short notice always sits just before the current one, because any
                    // later notice would have paired it or flushed it.
                    lineStarts.add(i - 1);
                    tempNotices.clear();
                }
                lineTexts.add(notice);
                lineStarts.add(i);
            }else{
                tempNotices.add(notice);
                if(tempNotices.size() > 1){
                    // Paired notices are consecutive, so the first of the pair is at i - 1.
                    lineStarts.add(i - 1);
                    lineTexts.add(tempNotices.get(0) + "\n" + tempNotices.get(1));
                    tempNotices.clear();
                }
            }
        }
        if(tempNotices.size() > 1){
            lineStarts.add(notices.size() - 2);
            lineTexts.add(tempNotices.get(0) + "\n" + tempNotices.get(1));
            tempNotices.clear();
        }
        if(tempNotices.size() > 0){
            lineTexts.add(tempNotices.get(0) + "\n");
            // A lone short notice left over is always the last notice in the list.
            lineStarts.add(notices.size() - 1);
            tempNotices.clear();
        }
        for (int i = 0; i < lineTexts.size(); i++){
            String notice = lineTexts.get(i);
            TextView textView = new TextView(mContext);
            // Text that does not fit in two lines is cut off with an ellipsis at the end.
            textView.setMaxLines(2);
            textView.setTextSize(16);
            textView.setLineSpacing(8, 1.5f);
            textView.setText(notice);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setGravity(Gravity.CENTER);
            // onClick reads this back as the position in mNotices of the page's first notice.
            textView.setTag(lineStarts.get(i));
            textView.setOnClickListener(this);
            // Each page fills the flipper.
            addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
    private Paint paint;

    @Override
    public void onClick(View v) {
        // Unboxes the Integer that addNotice stored with setTag.
        int index = (int) v.getTag();
        String notice = mNotices.get(index);
        if (mOnNoticeClickListener != null){
            // position indexes the list given to addNotice, and content is only the page's first
            // notice, even when the page shows two.
            mOnNoticeClickListener.onNotieClick(index, notice);
        }
    }

    public interface OnNoticeClickListener{
        void onNotieClick(int position, String content);
    }

    private OnNoticeClickListener mOnNoticeClickListener;

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        mOnNoticeClickListener = onNoticeClickListener;
    }

    /**
     * Uses mContext, so it depends on init having run; both constructors call init.
     */
    private int dp2px(float dp){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }
}
