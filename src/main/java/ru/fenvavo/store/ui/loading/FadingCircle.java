/*
 * A ring that grows from radius toward maxRadius while its color fades to transparent over
 * animationDuration steps. Once fully faded, it asks to be removed. It relies on the color, radius
 * and center fields it inherits from StaticCircle.
 */
package ru.fenvavo.store.ui.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class FadingCircle extends StaticCircle {

    /**
     * From 0 to 1
     */
    private double changeState;
    private double radiusChange;
    /**
     * Seconds
     */
    private double animationDuration;

    public FadingCircle(int color, float lineWidth, double radius, double centerX,
                        double centerY, double maxRadius, double animationDuration) {
        super(color, lineWidth, radius, centerX, centerY);
        // Holds a fraction of the smaller canvas side until calcParams converts it to pixels.
        this.radiusChange = maxRadius - radius;
        this.animationDuration = animationDuration;

        changeState = 0;
    }

    @Override
    protected void calcParams(Canvas canvas) {
        super.calcParams(canvas);
        // Example: radius coefficient 0.35 and maximum 0.5 give 0.15, which on a 200 px canvas
        // becomes 30 px.
        radiusChange *= Math.min(canvas.getWidth(), canvas.getHeight());
    }

    private void recreatePaint() {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Alpha falls linearly with progress. For example, alpha 255 at changeState 0.5 becomes
        // 127.
        int newAlpha = (int) (alpha * (1 - changeState));

        int newColor = Color.argb(newAlpha, red, green, blue);
        paint.setColor(newColor);
    }

    @Override
    public void update(double timeStep) {
        // With duration 0.3 and timeStep 0.01 per frame, changeState grows by about 0.033 a frame
        // and reaches 1 after roughly 30 updates.
        double progress = timeStep / animationDuration;
        changeState += progress;
        if (changeState > 1) {
            changeState = 1;
        }
        recreatePaint();
    }

    @Override
    public boolean draw(Canvas canvas) {
        double currentRadius = radius + changeState * radiusChange;
        RectF rect = new RectF(
                (float) (centerX - currentRadius),
                (float) (centerY - currentRadius),
                (float) (centerX + currentRadius),
                (float) (centerY + currentRadius)
        );
        canvas.drawOval(rect, paint);
        // Returns false on the frame where it is drawn fully transparent, so AnimationView drops
        // it right after.
        return changeState < 1;
    }
}
