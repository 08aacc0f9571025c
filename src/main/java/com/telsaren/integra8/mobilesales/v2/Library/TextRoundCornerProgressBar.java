package com.telsaren.integra8.mobilesales.v2.Library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * A progress bar with round ends: a grey track, a fill of progress / max of its width in a
 * gradient of the three colours, the progress text at the end of the fill and the total text at
 * the right end. The public fields are read when the bar draws, so they may be set before or after
 * setProgress.
 */
public class TextRoundCornerProgressBar extends LinearLayout {

    private static final int DEFAULT_FILL_COLOR = Color.parseColor("#4CAF50");
    private static final int TRACK_COLOR = Color.parseColor("#E0E0E0");
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    public int max = 100;
    public String textProgress;
    public String textProgressTotal;
    public int gradientColor1, gradientColor2, gradientColor3;

    private int progress;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float textPadding;

    public TextRoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public TextRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setMinimumHeight((int) dp(24));
        textPadding = dp(8);
        trackPaint.setColor(TRACK_COLOR);
        textPaint.setColor(TEXT_COLOR);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;

        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float ratio = max > 0 ? Math.max(0f, Math.min(1f, progress / (float) max)) : 0f;
        float fillWidth = width * ratio;
        if (fillWidth > 0) {
            if (gradientColor1 == 0 && gradientColor2 == 0 && gradientColor3 == 0) {
                fillPaint.setShader(null);
                fillPaint.setColor(DEFAULT_FILL_COLOR);
            } else {
                fillPaint.setShader(new LinearGradient(0, 0, fillWidth, 0,
                        new int[]{gradientColor1, gradientColor2, gradientColor3}, null, Shader.TileMode.CLAMP));
            }
            rect.set(0, 0, Math.max(fillWidth, Math.min(width, height)), height);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }

        textPaint.setTextSize(height * 0.55f);
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;

        float totalWidth = 0;
        if (textProgressTotal != null) {
            totalWidth = textPaint.measureText(textProgressTotal);
            textPaint.setColor(TEXT_COLOR);
            canvas.drawText(textProgressTotal, width - textPadding - totalWidth, baseline, textPaint);
        }
        if (textProgress != null) {
            float textWidth = textPaint.measureText(textProgress);
            float x;
            if (textWidth + 2 * textPadding <= fillWidth) {
                // Inside the fill, at its end.
                textPaint.setColor(Color.WHITE);
                x = fillWidth - textPadding - textWidth;
            } else {
                // Just after the fill, kept clear of the total.
                textPaint.setColor(TEXT_COLOR);
                x = Math.min(fillWidth + textPadding, width - 2 * textPadding - totalWidth - textWidth);
                x = Math.max(textPadding, x);
            }
            canvas.drawText(textProgress, x, baseline, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
