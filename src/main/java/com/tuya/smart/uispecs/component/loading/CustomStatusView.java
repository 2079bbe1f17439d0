/*
 * Draws an animated status mark: a stroked circle traces itself from the top, then either a check
 * mark or an exclamation mark is traced inside it. loadSuccess and loadFial clear all paths and
 * progress values, record the status, and start an AnimatorSet that runs the shared circleAnimator
 * first and then a new animator for the mark. Each animator update writes a 0..1 progress field
 * and invalidates the view. onDraw turns those fields into partial segments through PathMeasure,
 * with every shape scaled from the view width.
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * check icon
 */
public class CustomStatusView extends View {
    private Context mContext;
    private PathMeasure mPathMeasure;
    private Path mPathCircle;
    private Path mPathCircleDst;
    private Paint mPaint;
    private float mStrokeWidth;
    private int mStrokeColor;
    /**
     * Null until loadSuccess or loadFial is called; onDraw's else branch treats any value other
     * than LoadingSuccess as failure.
     */
    private StatusEnum mStatus;
    private ValueAnimator circleAnimator;
    private Path successPath;
    private Path failLinePath;
    /**
     * Fraction 0..1 of the circle drawn; the mark is drawn only once it equals exactly 1, which is
     * the animator's final value.
     */
    private float circleValue;
    /**
     * Progress 0..1 of the check stroke and of the exclamation bar, each driven by its own
     * animator.
     */
    private float successValue;
    private float failValueLine;

    public enum StatusEnum {
        Loading, LoadingSuccess, LoadingFailure
    }

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources.Theme theme = context.getTheme();
        // Values come from XML or the default style; the stroke width falls back to 7 pixels and
        // the colour to the white resource.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.CustomStatusView, defStyleAttr, 0);
        mStrokeWidth = typedArray.getDimension(R.styleable.CustomStatusView_csvStrokeWidth, 7);
        mStrokeColor = typedArray.getColor(R.styleable.CustomStatusView_csvStrokeColor, context.getResources().getColor(R.color.white));
        typedArray.recycle();
        mContext = context;
        // initPaint must run after the attributes are read because it copies mStrokeWidth and
        // mStrokeColor into the paint.
        initPaint();
        initPath();
        initAnim();
    }

    private void initAnim() {
        // One circle animator exists per view; each status call reuses it inside a new
        // AnimatorSet, which also sets its duration.
        circleAnimator = ValueAnimator.ofFloat(0, 1);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circleValue < 1.0f) {
            // Both axes use the width, so the circle fits a square of side getWidth(), inset by
            // the stroke width to keep the stroke inside the view.
            RectF oval = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getWidth() - mStrokeWidth);
            //预处理
            mPathCircle.addArc(oval, 270, 360);
            // The arc just added starts at 270 degrees, the top of the oval, and sweeps 360
            // degrees clockwise; measuring it gives the full length that circleValue scales.
            mPathMeasure.setPath(mPathCircle, false);
            //裁剪
            mPathMeasure.getSegment(0f, circleValue * mPathMeasure.getLength(), mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mPaint);
        } else if (circleValue == 1.0f) {

            if (mStatus == StatusEnum.LoadingSuccess) {
                // Check points are fractions of the width; for a width of 100 the stroke runs from
                // (30,54) to (44,66) to (70,39).
                successPath.moveTo((int) (getWidth() * 0.3), (int) (getWidth() * 0.54));
                successPath.lineTo((int) (getWidth() * 0.44), (int) (getWidth() * 0.66));
                successPath.lineTo((int) (getWidth() * 0.7), (int) (getWidth() * 0.39));

                mPathMeasure.nextContour();
                mPathMeasure.setPath(successPath, false);
                // successValue scales the measured length, so at 0.5 only the first half of the
                // two-segment check is appended to the destination path.
                mPathMeasure.getSegment(0f, successValue * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
            } else {
                // Exclamation bar: for a width of 100 this is a vertical line at x=50 from y=35 to
                // y=55.
                failLinePath.moveTo(getWidth() / 2, (int) (getWidth() * 0.35));
                failLinePath.lineTo(getWidth() / 2, (int) (getWidth() * 0.55));

                mPathMeasure.nextContour();
                mPathMeasure.setPath(failLinePath, false);
                mPathMeasure.getSegment(0f, failValueLine * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
                // The dot at 0.65 of the width appears only once the bar is fully drawn; with the
                // round cap the point renders as a round dot one stroke wide.
                if (failValueLine == 1.0f) {
                    canvas.drawPoint(getWidth() / 2, (int) (getWidth() * 0.65), mPaint);
                }
            }
        }
    }

    private void initPath() {
        mPathCircle = new Path();
        mPathCircleDst = new Path();
        mPathMeasure = new PathMeasure();
        successPath = new Path();
        failLinePath = new Path();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Zeroing circleValue sends onDraw back to the circle branch, and clearing the paths drops
     * segments appended during earlier frames.
     */
    private void resetPath() {
        circleValue = 0f;
        successValue = 0f;
        failValueLine = 0f;
        mPathCircle.reset();
        mPathCircleDst.reset();
        successPath.reset();
        failLinePath.reset();
    }

    private void setStatue(StatusEnum statue) {
        mStatus = statue;
    }


    public void loadSuccess() {
        resetPath();
        setStatue(StatusEnum.LoadingSuccess);
        startSuccessAnim();
    }

    public void loadFial() {
        resetPath();
        setStatue(StatusEnum.LoadingFailure);
        startFailureAnim();
    }

    private void startFailureAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failValueLine = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // after() starts the mark animator only when circleAnimator ends, so the mark never draws
        // before circleValue reaches 1. setDuration(400) on the set applies to both animators,
        // giving 400 ms each.
        animatorSet.play(valueAnimator).after(circleAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    private void startSuccessAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator).after(circleAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The preferred size is 40 dip, as converted by Utils.dip2px, plus the stroke width. It is
        // used for both AT_MOST and UNSPECIFIED, so a parent's AT_MOST bound is not applied.
        int desiredWidth = (int) (Utils.dip2px(mContext, 40) + mStrokeWidth);
        int width;
        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = desiredWidth;
        }
        //Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int desiredHeight = (int) (Utils.dip2px(mContext, 40) + mStrokeWidth);
        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }
}
