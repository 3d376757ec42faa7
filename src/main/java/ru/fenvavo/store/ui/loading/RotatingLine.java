/*
 * A line from a fixed start point that turns by angleSpeed radians per view step. It is drawn
 * every frame and never removed. It keeps the angles from before and after the latest update, so
 * intersect can tell whether a given angle was swept during that step. The start point and length
 * are fractions that calcParams converts to pixels.
 */
package ru.fenvavo.store.ui.loading;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RotatingLine extends CustomAnimation {

    private static final double MAX_ANGLE = 2 * Math.PI;

    private float lineWidth;
    private int color;
    private double currentAngle;
    private double previousAngle;
    /**
     * Per second
     */
    private double angleSpeed;
    /**
     * From 0 to 1
     */
    private double length;

    private double startX;
    private double startY;

    public RotatingLine(int color, float lineWidth, double lineLength, double startXCoef, double startYCoef, double startAngle, double angleSpeed) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.length = lineLength;
        this.startX = startXCoef;
        this.startY = startYCoef;
        this.currentAngle = startAngle;
        this.previousAngle = startAngle;
        this.angleSpeed = angleSpeed;
    }

    /**
     * Shifts both angles by the same 2π, keeping the swept arc intact. It shifts up while either
     * angle is negative and down only while both exceed 2π. So a pair such as previous 6.2,
     * current 6.35 is left straddling 2π.
     */
    private void cutAngle() {
        while (currentAngle < 0 || previousAngle < 0) {
            currentAngle += MAX_ANGLE;
            previousAngle += MAX_ANGLE;
        }
        while (currentAngle > MAX_ANGLE && previousAngle > MAX_ANGLE) {
            currentAngle -= MAX_ANGLE;
            previousAngle -= MAX_ANGLE;
        }
    }

    @Override
    protected void calcParams(Canvas canvas) {
        double width = canvas.getWidth();
        double height = canvas.getHeight();
        double minScreenSize = Math.min(width, height);
        // Scales the width by the smaller canvas side relative to 216 px. For example, 5 on a 432
        // px canvas becomes 10.
        lineWidth *= minScreenSize / 216;
        length *= minScreenSize;
        startX = canvas.getWidth() * startX;
        startY = canvas.getHeight() * startY;
    }

    @Override
    protected void createPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    public boolean draw(Canvas canvas) {
        double lineEndX = length * Math.cos(currentAngle);
        // The sine is negated because canvas y grows downward, so increasing angles turn
        // counterclockwise on screen.
        double lineEndY = -length * Math.sin(currentAngle);
        canvas.drawLine(
                (float) startX,
                (float) startY,
                (float) (startX + lineEndX),
                (float) (startY + lineEndY),
                paint
        );
        return true;
    }

    @Override
    public void update(double timeStep) {
        // Saves the old angle before advancing, so previousAngle and currentAngle bound the arc
        // covered in this step.
        previousAngle = currentAngle;
        currentAngle += angleSpeed * timeStep;
        cutAngle();
    }

    /**
     * Raises angle by whole turns until it is no more than 2π below currentAngle, then checks that
     * it lies strictly between the two angles in either direction. For example, previous 1.00,
     * current 0.95 and angle 0.97 gives true. Angles equal to either end give false.
     */
    public boolean intersect(double angle) {
        while (angle + MAX_ANGLE < currentAngle) {
            angle += MAX_ANGLE;
        }
        return (angle > previousAngle && angle < currentAngle)
                || (angle < previousAngle && angle > currentAngle);
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }
}
