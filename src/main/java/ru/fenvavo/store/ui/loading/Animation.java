package ru.fenvavo.store.ui.loading;

import android.graphics.Canvas;

public interface Animation {

    /**
     * @param timeStep time passed from the previous to the current frame,
     *                 relative to the step length of the animation view.
     */
    void update(double timeStep);

    /**
     * @param canvas where to draw an animation.
     * @return <code>false</code>, if the animation is finished and should be removed
     * from animation list.
     */
    boolean draw(Canvas canvas);

    /**
     * Called before every frame, so it must do its setup only once.
     */
    void init(Canvas canvas);
}
