/*
 * Draws a four-bar "now playing" indicator: vertical round-capped strokes centred in the view that
 * all share one bottom edge. A ValueAnimator swings a shared fraction from 0 to 1 and back,
 * forever. Each update stores the fraction and requests a redraw, and onDraw turns it into bar
 * heights, growing the first and third bars while shrinking the second and fourth. Sizes start
 * from dimension resources in init, and exact measure specs and layout bounds then replace them.
 * When no animation is running, the bars are drawn in their fraction-0 pose.
 */
package com.tuya.speaker.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.tuya.speaker.common.R

/**
 * 音乐播放动画
 */
class PlayingView : View {

    private val paint: Paint by lazy { Paint() }
    private val drawFilter: PaintFlagsDrawFilter by lazy {
        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    }

    /**
     * Created on the first startAnimation call and reused afterwards; null means no animation has
     * ever been started.
     */
    private var valueAnimator: ValueAnimator? = null
    /**
     * Read only when the animator is first built, so changing it after the first startAnimation
     * has no effect.
     */
    var animationDuration = 400L
    /**
     * -1 means no animation frame has arrived yet; otherwise it holds the animator's latest value
     * in 0..1.
     */
    private var fraction = -1F
    private var viewWidth = 0
    private var viewHeight = 0
    private var lineHeightMax = 0
    private var lineHeightMin = 0
    private var lineWidth = 0
    private var lineSpace = 0 //线之间间距

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context) : this(context, null) {
        init(context, null)
    }

    /**
     * Reads line_color, which falls back to the red colour resource, then loads default sizes that
     * onMeasure and onLayout may later replace.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PlayingView)
        val lineColor = ta.getColor(R.styleable.PlayingView_line_color, ContextCompat.getColor(context, R.color.red))
        ta.recycle()
        viewWidth = context.resources.getDimensionPixelSize(R.dimen.dp_40)
        viewHeight = context.resources.getDimensionPixelSize(R.dimen.dp_40)
        lineHeightMax = context.resources.getDimensionPixelSize(R.dimen.dp_14)
        lineHeightMin = context.resources.getDimensionPixelSize(R.dimen.dp_7)
        lineWidth = context.resources.getDimensionPixelSize(R.dimen.dp_2)
        lineSpace = context.resources.getDimensionPixelSize(R.dimen.dp_6)
        initPaint(lineColor)
    }

    private fun initPaint(@ColorInt lineColor: Int) {
        paint.color = lineColor
        paint.style = Paint.Style.STROKE //绘制空心曲线
        paint.strokeCap = Paint.Cap.ROUND // 圆形线头
        // The stroke width is the bar thickness; the round cap extends each end by half of it
        // beyond the drawn coordinates.
        paint.strokeWidth = lineWidth.toFloat()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keeps the bars centred on the bounds the parent actually assigned, which can differ from
        // the measured size.
        if (changed) {
            viewWidth = right - left
            viewHeight = bottom - top
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only EXACTLY specs replace the width; with AT_MOST or UNSPECIFIED the stored value is
        // reported even if it exceeds the limit.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec)
            // Bar heights scale with an exact height, e.g. 100 px gives a maximum of 39 and a
            // minimum of 19.
            lineHeightMax = (viewHeight * 0.39F).toInt()
            lineHeightMin = (viewHeight * 0.19F).toInt()
        }

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas.
        canvas.drawFilter = drawFilter

        val animator = valueAnimator
        // Bars are animated only while the animator runs; before the first frame and after
        // stopAnimation, drawing falls through to the static pose. In that pose the leftmost and
        // right-inner bars are at minimum height and the other two are at maximum. Bar x positions
        // are centre ± lineSpace/2 and ± 3·lineSpace/2, e.g. width 40 and lineSpace 6 give 11, 17,
        // 23 and 29.
        if (fraction != -1F && animator != null) {
            if (animator.isRunning) {
                // The leftmost and right-inner bars grow from lineHeightMin by deltaHeight, and
                // the other two shrink from lineHeightMax by deltaHeight. For example, height 100
                // (max 39, min 19) at fraction 0.5 gives delta 10 and bottom 50+19=69, so the
                // growing bars span 40–69 and the shrinking bars 41–69.
                val deltaHeight = ((lineHeightMax - lineHeightMin) * fraction)
                //最左
                canvas.drawLine(
                    (viewWidth / 2 - lineSpace / 2 - lineSpace).toFloat(),
                    viewHeight / 2 + lineHeightMax / 2 - lineHeightMin - deltaHeight,
                    (viewWidth / 2 - lineSpace / 2 - lineSpace).toFloat(),
                    (viewHeight / 2 + lineHeightMax / 2).toFloat(),
                    paint
                )
                //左一
                canvas.drawLine(
                    (viewWidth / 2 - lineSpace / 2).toFloat(),
                    viewHeight / 2 - lineHeightMax / 2 + deltaHeight,
                    (viewWidth / 2 - lineSpace / 2).toFloat(),
                    (viewHeight / 2 + lineHeightMax / 2).toFloat(),
                    paint
                )
                //右一
                canvas.drawLine(
                    (viewWidth / 2 + lineSpace / 2).toFloat(),
                    viewHeight / 2 + lineHeightMax / 2 - lineHeightMin - deltaHeight,
                    (viewWidth / 2 + lineSpace / 2).toFloat(),
                    (viewHeight / 2 + lineHeightMax / 2).toFloat(),
                    paint
                )
                //最右
                canvas.drawLine(
                    (viewWidth / 2 + lineSpace / 2 + lineSpace).toFloat(),
                    viewHeight / 2 - lineHeightMax / 2 + deltaHeight,
                    (viewWidth / 2 + lineSpace / 2 + lineSpace).toFloat(),
                    (viewHeight / 2 + lineHeightMax / 2).toFloat(),
                    paint
                )
                // Skips the static bars below, which would otherwise be drawn over the animated
                // ones.
                return
            }
        }
        //最左
        canvas.drawLine(
            (viewWidth / 2 - lineSpace / 2 - lineSpace).toFloat(),
            (viewHeight / 2 + lineHeightMax / 2 - lineHeightMin).toFloat(),
            (viewWidth / 2 - lineSpace / 2 - lineSpace).toFloat(),
            (viewHeight / 2 + lineHeightMax / 2).toFloat(),
            paint
        )
        //左一
        canvas.drawLine(
            (viewWidth / 2 - lineSpace / 2).toFloat(),
            (viewHeight / 2 - lineHeightMax / 2).toFloat(),
            (viewWidth / 2 - lineSpace / 2).toFloat(),
            (viewHeight / 2 + lineHeightMax / 2).toFloat(),
            paint
        )
        //右一
        canvas.drawLine(
            (viewWidth / 2 + lineSpace / 2).toFloat(),
            (viewHeight / 2 + lineHeightMax / 2 - lineHeightMin).toFloat(),
            (viewWidth / 2 + lineSpace / 2).toFloat(),
            (viewHeight / 2 + lineHeightMax / 2).toFloat(),
            paint
        )
        //最右
        canvas.drawLine(
            (viewWidth / 2 + lineSpace / 2 + lineSpace).toFloat(),
            (viewHeight / 2 - lineHeightMax / 2).toFloat(),
            (viewWidth / 2 + lineSpace / 2 + lineSpace).toFloat(),
            (viewHeight / 2 + lineHeightMax / 2).toFloat(),
            paint
        )
    }

    /**
     * Builds the animator on the first call; later calls restart it only when it is not running,
     * so repeated calls while playing do nothing.
     */
    fun startAnimation() {
        val animator = valueAnimator
        if (animator != null) {
            if (!animator.isRunning) {
                animator.start()
            }
        } else {
            valueAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
                duration = animationDuration
                addUpdateListener {
                    fraction = it.animatedValue as Float
                    postInvalidate()
                }
                // REVERSE with INFINITE takes the fraction 0→1→0 endlessly, so the bars rise and
                // fall without jumping back.
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
            valueAnimator?.start()
        }
    }

    /**
     * Resets the fraction and cancels the animator; because onDraw checks isRunning, the next
     * redraw shows the static pose. The animator is kept, so the next startAnimation restarts it
     * from the beginning.
     */
    fun stopAnimation() {
        fraction = 0F
        valueAnimator?.cancel()
        postInvalidate()
    }

}
