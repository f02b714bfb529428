// Stand-in for Spark's SparkView: a plain line through its adapter's points, scaled to fill the view, redrawn when the
// adapter reports a change (running the animator's animation if it gives one).
package com.robinhood.spark;

import android.animation.Animator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.robinhood.spark.animation.SparkAnimator;

public class SparkView extends View {
    private final Paint sparkLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private SparkAdapter adapter;
    private SparkAnimator sparkAnimator;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
            Animator animation = sparkAnimator == null ? null : sparkAnimator.getAnimation(SparkView.this);
            if (animation != null) animation.start();
        }
    };

    public SparkView(Context context) {
        this(context, null);
    }

    /**
     * Only the view gets attrs here, while Spark also reads its line colour, width and fill from
     * them.
     */
    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sparkLinePaint.setStyle(Paint.Style.STROKE);
        sparkLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        sparkLinePaint.setColor(Color.BLACK);
    }

    public int getLineColor() {
        return sparkLinePaint.getColor();
    }

    public void setLineColor(int color) {
        sparkLinePaint.setColor(color);
        invalidate();
    }

    public Paint getSparkLinePaint() {
        return sparkLinePaint;
    }

    public SparkAnimator getSparkAnimator() {
        return sparkAnimator;
    }

    public void setSparkAnimator(SparkAnimator animator) {
        sparkAnimator = animator;
    }

    public void setAdapter(SparkAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getCount() < 2) return;
        int count = adapter.getCount();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            minX = Math.min(minX, adapter.getX(i));
            maxX = Math.max(maxX, adapter.getX(i));
            minY = Math.min(minY, adapter.getY(i));
            maxY = Math.max(maxY, adapter.getY(i));
        }
        // The margin is the stroke width and the view's padding is ignored, unlike Spark, which
        // draws inside the padding.
        float pad = sparkLinePaint.getStrokeWidth();
        float width = getWidth() - 2 * pad, height = getHeight() - 2 * pad;
        float spanX = maxX > minX ? maxX - minX : 1f, spanY = maxY > minY ? maxY - minY : 1f;
        path.reset();
        for (int i = 0; i < count; i++) {
            float x = pad + (adapter.getX(i) - minX) / spanX * width;
            float y = pad + height - (adapter.getY(i) - minY) / spanY * height;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, sparkLinePaint);
    }
}
