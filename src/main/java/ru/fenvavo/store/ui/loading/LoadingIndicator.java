/*
 * A loading spinner built on AnimationView: a static ring at the center, a line rotating from the
 * center, and four small slamming circles placed around it. Positions and sizes are fractions of
 * the canvas that each animation scales on its first draw. Every part shares primaryColor. Each
 * slamming circle also receives the rotating line and this view as an AnimationHolder, through
 * which it can add animations while running.
 */
package ru.fenvavo.store.ui.loading;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import ru.fenvavo.store.R;

public class LoadingIndicator extends AnimationView {

    private static final float STATIC_CIRCLE_LINE_WIDTH = 6;
    /**
     * Written as a ratio of 70 to 200, which equals 0.35.
     */
    private static final double STATIC_CIRCLE_RADIUS_COEF = 70 / 200D;
    private static final double STATIC_CIRCLE_CENTER_X_COEF = 0.5;
    private static final double STATIC_CIRCLE_CENTER_Y_COEF = 0.5;

    /**
     * RotatingLine scales this by the smaller canvas side over 216. For example, a 432 px canvas
     * gives a 10 px stroke.
     */
    private static final float ROTATING_LINE_WIDTH = 5;
    /**
     * Multiplied by the smaller canvas side, so on a 200 px canvas the line is 62 px long.
     */
    private static final double ROTATING_LINE_LENGTH = 0.31;
    private static final double ROTATING_LINE_START_X = 0.5;
    private static final double ROTATING_LINE_START_Y = 0.5;
    /**
     * PI/4 points up and to the right, because RotatingLine negates the sine for the downward
     * screen y axis. The negative speed that follows turns the line clockwise on screen, one full
     * turn every two seconds at the default 1000 ms step.
     */
    private static final double ROTATING_LINE_START_ANGLE = Math.PI / 4;
    // radians per second
    private static final double ROTATING_LINE_ANGLE_SPEED = -Math.PI;

    /**
     * In each slamming circle group, the maximum radius is 1.5 times the starting radius, and the
     * centers are fractions of width and height.
     */
    private static final float SLAMMING_CIRCLE_1_LINE_WIDTH = 1f;
    private static final double SLAMMING_CIRCLE_1_RADIUS_COEF = 0.016;
    private static final double SLAMMING_CIRCLE_1_MAX_RADIUS_COEF = 0.024;
    private static final double SLAMMING_CIRCLE_1_CENTER_X_COEF = 0.45;
    private static final double SLAMMING_CIRCLE_1_CENTER_Y_COEF = 0.74;
    private static final double SLAMMING_CIRCLE_1_ANIMATION_DURATION = 0.2;

    private static final float SLAMMING_CIRCLE_2_LINE_WIDTH = 1f;
    private static final double SLAMMING_CIRCLE_2_RADIUS_COEF = 0.028;
    private static final double SLAMMING_CIRCLE_2_MAX_RADIUS_COEF = 0.042;
    private static final double SLAMMING_CIRCLE_2_CENTER_X_COEF = 0.33;
    private static final double SLAMMING_CIRCLE_2_CENTER_Y_COEF = 0.55;
    private static final double SLAMMING_CIRCLE_2_ANIMATION_DURATION = 0.2;

    private static final float SLAMMING_CIRCLE_3_LINE_WIDTH = 1f;
    private static final double SLAMMING_CIRCLE_3_RADIUS_COEF = 0.032;
    private static final double SLAMMING_CIRCLE_3_MAX_RADIUS_COEF = 0.048;
    private static final double SLAMMING_CIRCLE_3_CENTER_X_COEF = 0.47;
    private static final double SLAMMING_CIRCLE_3_CENTER_Y_COEF = 0.3;
    private static final double SLAMMING_CIRCLE_3_ANIMATION_DURATION = 0.2;

    private static final float SLAMMING_CIRCLE_4_LINE_WIDTH = 1f;
    private static final double SLAMMING_CIRCLE_4_RADIUS_COEF = 0.024;
    private static final double SLAMMING_CIRCLE_4_MAX_RADIUS_COEF = 0.036;
    private static final double SLAMMING_CIRCLE_4_CENTER_X_COEF = 0.64;
    private static final double SLAMMING_CIRCLE_4_CENTER_Y_COEF = 0.6;
    private static final double SLAMMING_CIRCLE_4_ANIMATION_DURATION = 0.2;

    public static final float FADING_CIRCLE_LINE_WIDTH = 4;
    public static final double FADING_CIRCLE_RADIUS_COEF = STATIC_CIRCLE_RADIUS_COEF;
    public static final double FADING_CIRCLE_MAX_RADIUS_COEF = 0.5;

    public static final double FADING_CIRCLE_CENTER_X_COEF = STATIC_CIRCLE_CENTER_X_COEF;
    public static final double FADING_CIRCLE_CENTER_Y_COEF = STATIC_CIRCLE_CENTER_Y_COEF;
    public static final double FADING_CIRCLE_ANIMATION_DURATION = 0.3;

    private int primaryColor;

    public LoadingIndicator(Context context) {
        super(context);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from AnimationView's constructor. primaryColor has no field initializer, so the value
     * set here survives the subclass's own field initialization.
     */
    @Override
    protected void init() {
        super.init();
        primaryColor = ContextCompat.getColor(getContext(), R.color.progressColor);

        // Addition order is drawing order: the ring first, then the line over it, then the
        // circles.
        createStaticCircle();
        RotatingLine rotatingLine = createRotatingLine();
        // All four circles share the same RotatingLine, so they all test against the one line's
        // swept angles.
        createSlammingCircles(rotatingLine);
    }

    private void createStaticCircle() {
        StaticCircle staticCircle = new StaticCircle(
                primaryColor,
                STATIC_CIRCLE_LINE_WIDTH,
                STATIC_CIRCLE_RADIUS_COEF,
                STATIC_CIRCLE_CENTER_X_COEF,
                STATIC_CIRCLE_CENTER_Y_COEF
        );
        addAnimation(staticCircle);
    }

    private RotatingLine createRotatingLine() {
        RotatingLine rotatingLine = new RotatingLine(
                primaryColor,
                ROTATING_LINE_WIDTH,
                ROTATING_LINE_LENGTH,
                ROTATING_LINE_START_X,
                ROTATING_LINE_START_Y,
                ROTATING_LINE_START_ANGLE,
                ROTATING_LINE_ANGLE_SPEED
        );
        addAnimation(rotatingLine);
        return rotatingLine;
    }

    private void createSlammingCircles(RotatingLine rotatingLine) {
        SlammingCircle slammingCircle1 = new SlammingCircle(
                primaryColor,
                SLAMMING_CIRCLE_1_LINE_WIDTH,
                SLAMMING_CIRCLE_1_RADIUS_COEF,
                SLAMMING_CIRCLE_1_CENTER_X_COEF,
                SLAMMING_CIRCLE_1_CENTER_Y_COEF,
                SLAMMING_CIRCLE_1_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_1_ANIMATION_DURATION,
                rotatingLine, this
        );
        SlammingCircle slammingCircle2 = new SlammingCircle(
                primaryColor,
                SLAMMING_CIRCLE_2_LINE_WIDTH,
                SLAMMING_CIRCLE_2_RADIUS_COEF,
                SLAMMING_CIRCLE_2_CENTER_X_COEF,
                SLAMMING_CIRCLE_2_CENTER_Y_COEF,
                SLAMMING_CIRCLE_2_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_2_ANIMATION_DURATION,
                rotatingLine, this
        );
        SlammingCircle slammingCircle3 = new SlammingCircle(
                primaryColor,
                SLAMMING_CIRCLE_3_LINE_WIDTH,
                SLAMMING_CIRCLE_3_RADIUS_COEF,
                SLAMMING_CIRCLE_3_CENTER_X_COEF,
                SLAMMING_CIRCLE_3_CENTER_Y_COEF,
                SLAMMING_CIRCLE_3_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_3_ANIMATION_DURATION,
                rotatingLine, this
        );
        SlammingCircle slammingCircle4 = new SlammingCircle(
                primaryColor,
                SLAMMING_CIRCLE_4_LINE_WIDTH,
                SLAMMING_CIRCLE_4_RADIUS_COEF,
                SLAMMING_CIRCLE_4_CENTER_X_COEF,
                SLAMMING_CIRCLE_4_CENTER_Y_COEF,
                SLAMMING_CIRCLE_4_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_4_ANIMATION_DURATION,
                rotatingLine, this
        );

        // Added last, so they draw above the ring and the line.
        addAnimation(slammingCircle1);
        addAnimation(slammingCircle2);
        addAnimation(slammingCircle3);
        addAnimation(slammingCircle4);
    }
}
