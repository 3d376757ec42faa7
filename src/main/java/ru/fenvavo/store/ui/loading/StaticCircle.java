/*
 * Draws an outlined circle at a fixed place on the canvas. Size and position are given as
 * fractions of the canvas and turned into pixels by calcParams. createPaint makes an anti-aliased
 * stroke paint with the given colour and width, and draw uses it.
 */
package ru.fenvavo.store.ui.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class StaticCircle extends CustomAnimation {
    protected int color;
    protected float lineWidth;
    protected double radius;
    protected double centerX;
    protected double centerY;

    public StaticCircle(int color, float lineWidth, double radius, double centerX, double centerY) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void calcParams(Canvas canvas) {
        // Example on a 1080×1920 canvas: min is 1080 and c is 5, so lineWidth 2 becomes 10, radius
        // 0.1 becomes 108, and centre (0.5, 0.5) becomes (540, 960).
        double min = Math.min(canvas.getWidth(), canvas.getHeight());
        double c = min / 216.0; // TODO понять откуда эта константа
        lineWidth *= c;
        radius *= min;
        centerX *= canvas.getWidth();
        centerY *= canvas.getHeight();
    }

    @Override
    protected void createPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
    }

    /**
     * Nothing changes over time; subclasses override this.
     */
    @Override
    public void update(double timeStep) {
    }

    @Override
    public boolean draw(Canvas canvas) {
        RectF oval = new RectF((float) (centerX - radius), (float) (centerY - radius), (float)
                (centerX + radius), (float) (centerY + radius));

        canvas.drawOval(oval, paint);
        return true;
    }
}
