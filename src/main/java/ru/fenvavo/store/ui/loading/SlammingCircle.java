/*
 * Draws a filled circle whose radius swells whenever a rotating line sweeps past it and then
 * shrinks back. In calcParams it works out the angle of its own centre as seen from the line's
 * start point. Each update asks the line whether it has crossed that angle. If it has, the circle
 * starts growing and hands a new FadingCircle to the LoadingIndicator.
 */
package ru.fenvavo.store.ui.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SlammingCircle extends StaticCircle {
    //FIXME промежуток значений для radiusChange
    private double radiusChange;
    private double animationDuration;
    private boolean increasing;
    /**
     * Progress of the swell, from 0 (base radius) to 1 (base radius plus radiusChange).
     */
    private double changeState;
    /**
     * Angle of the centre around the line's start point in radians, in the range 0 to 2π; it is
     * set in calcParams.
     */
    private double animationAngle;
    private RotatingLine rotatingLine;
    private LoadingIndicator loadingIndicator;

    public SlammingCircle(int color, float lineWidth, double radius, double centerX, double centerY, double maxRadius, double animationDuration, RotatingLine rotatingLine, LoadingIndicator loadingIndicator) {
        super(color, lineWidth, radius, centerX, centerY);
        // Kept as a fraction, like radius; calcParams turns it into pixels.
        this.radiusChange = maxRadius - radius;
        this.animationDuration = animationDuration;
        this.changeState = 0;
        this.increasing = false;
        this.rotatingLine = rotatingLine;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    protected void calcParams(Canvas canvas) {
        super.calcParams(canvas);
        // Scaled by the smaller canvas side, the same basis StaticCircle uses for radius, so both
        // are in the same pixel units.
        radiusChange *= Math.min(canvas.getWidth(), canvas.getHeight());
        double distance = Math.sqrt((centerX - rotatingLine.getStartX()) * (centerX - rotatingLine.getStartX()) + (centerY - rotatingLine.getStartY()) * (centerY - rotatingLine.getStartY()));
        // acos only gives 0 to π. For example, a centre straight above the start point gives
        // acos(0) = π/2.
        animationAngle = Math.acos((centerX - rotatingLine.getStartX()) / distance);
        // Screen y grows downward, so a centre below the start point is mirrored to 2π minus the
        // angle, e.g. π/2 becomes 3π/2.
        if (centerY > rotatingLine.getStartY()) {
            animationAngle = 2 * Math.PI - animationAngle;
        }
    }

    @Override
    protected void createPaint() {
        super.createPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Interpolates linearly between the base radius and the base radius plus radiusChange.
        double radius = this.radius + this.radiusChange * this.changeState;
        RectF oval = new RectF((float) (centerX - radius), (float) (centerY - radius), (float) (centerX + radius), (float) (centerY + radius));
        canvas.drawOval(oval, paint);
        return true;
    }

    @Override
    public void update(double timeStep) {
        // Each crossing restarts growth from the current state and spawns one fading circle.
        if (this.rotatingLine.intersect(animationAngle)) {
            increasing = true;
            createFadingCircle();
        }
        // The factor 2 splits animationDuration between growing and shrinking. With duration 1000
        // and timeStep 16, each step moves 0.032, so each phase takes 500.
        double radiusStep = timeStep / animationDuration * 2.0;
        if (increasing) {
            changeState += radiusStep;
            if (changeState > 1) {
                changeState = 1;
                increasing = false;
            }
        } else {
            changeState -= radiusStep;
            if (changeState < 0) {
                changeState = 0;
            }
        }
    }

    private void createFadingCircle() {
        FadingCircle fadingCircle = new FadingCircle(
                this.color,
                LoadingIndicator.FADING_CIRCLE_LINE_WIDTH,
                LoadingIndicator.FADING_CIRCLE_RADIUS_COEF,
                LoadingIndicator.FADING_CIRCLE_CENTER_X_COEF,
                LoadingIndicator.FADING_CIRCLE_CENTER_Y_COEF,
                LoadingIndicator.FADING_CIRCLE_MAX_RADIUS_COEF,
                LoadingIndicator.FADING_CIRCLE_ANIMATION_DURATION);

        loadingIndicator.addLazyAnimation(fadingCircle);
    }
}
