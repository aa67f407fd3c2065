/*
 * Draws a ring for a progress value: a full circle in one colour, an arc over it swept clockwise
 * from the top in proportion to progress/max, and the whole-number percentage inside. Setters
 * store a value and ask for a redraw, and onDraw works out all the geometry again from the current
 * size on every pass.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，中间显示百分比。
 */
public class RoundProgressBar extends View {

    /**
     * Shared by all three drawing steps in onDraw, which set its style, width, colour and text
     * size anew each time.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.WHITE;
    private int cricleProgressColor = Color.GREEN;
    private int textColor = Color.GREEN;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * A max of zero or below is ignored and the old one kept, so the divisions in onDraw never
     * divide by zero.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
        invalidate();
    }

    /**
     * Clamped to 0..max using the max set at this moment; postInvalidate lets this be called off
     * the main thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float strokeWidth = 3 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Worked: a 200x100 px view at density 2 gives stroke 6, centre (100, 50) and radius 50 -
        // 6 = 44; a view too small for the stroke draws nothing.
        float radius = Math.min(cx, cy) - strokeWidth;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(cricleProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle -90 is twelve o'clock; progress 25 of 100 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(radius * 0.6f);
        // The cast truncates: 2 of 3 shows 66%, not 67%.
        String text = (int) (100f * progress / max) + "%";
        // Centred across by the measured width; adding a third of the text size lowers the
        // baseline so the digits sit near the middle.
        canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
    }
}
