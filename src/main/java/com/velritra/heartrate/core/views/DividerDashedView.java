/*
 * Draws one dashed line through the middle of the view, either horizontally or vertically, using
 * values read from XML attributes. The constructor builds a single stroke Paint from the dash
 * length, gap, thickness and colour. onDraw reuses that Paint on every pass.
 */
package com.velritra.heartrate.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velritra.heartrate.R;

public class DividerDashedView extends View {
    public static int horizontalOrientation;
    private Paint dividerPaint;
    private int orientation;

    public DividerDashedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are resolved through the theme so that style values apply. The TypedArray
        // must be recycled, and the finally block does this even if a read throws.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.dividerDashedAttrs, 0, 0);
        try {
            // These defaults are used only when an attribute is absent: 5px dashes, 5px gaps and a
            // 3px stroke.
            int dashGap = styledAttributes.getDimensionPixelSize(R.styleable.dividerDashedAttrs_dashGap, 5);
            int dashLength = styledAttributes.getDimensionPixelSize(R.styleable.dividerDashedAttrs_dashLength, 5);
            int strokeWidth = styledAttributes.getDimensionPixelSize(R.styleable.dividerDashedAttrs_dashThickness, 3);
            int color = styledAttributes.getColor(R.styleable.dividerDashedAttrs_dashColor, Color.BLACK);
            // The dashVertical attribute is read as an int. onDraw draws a horizontal line only
            // when this value equals horizontalOrientation.
            this.orientation = styledAttributes.getInt(R.styleable.dividerDashedAttrs_dashVertical, horizontalOrientation);
            this.dividerPaint = new Paint();
            this.dividerPaint.setAntiAlias(true);
            this.dividerPaint.setColor(color);
            this.dividerPaint.setStyle(Paint.Style.STROKE);
            this.dividerPaint.setStrokeWidth(strokeWidth);
            // The interval array alternates on and off lengths, so {5, 5} gives a 5px dash and
            // then a 5px gap. Phase 0 starts the line on a dash.
            this.dividerPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0.0f));
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.orientation == horizontalOrientation) {
            // Half the height centres the stroke across the view; for example, a height of 10
            // gives y = 5.
            float centerY = getHeight() * 0.5f;
            canvas.drawLine(0.0f, centerY, getWidth(), centerY, this.dividerPaint);
            return;
        }
        // Any orientation value other than horizontalOrientation ends up here and draws a vertical
        // line at half the width.
        float centerX = getWidth() * 0.5f;
        canvas.drawLine(centerX, 0.0f, centerX, getHeight(), this.dividerPaint);
    }
}
