/*
 * An animation base that, on its first init call, computes canvas-dependent sizes through
 * calcParams and then creates the paint. Later calls do nothing, so sizes stay fixed to the first
 * canvas. calcParams runs first so createPaint can use the scaled values.
 */
package ru.fenvavo.store.ui.loading;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class CustomAnimation implements Animation {

    protected boolean initAnimation = true;
    protected Paint paint;

    protected void createPaint() {
        paint = new Paint();
    }

    @Override
    public void init(Canvas canvas) {
        if (initAnimation) {
            calcParams(canvas);
            createPaint();
            initAnimation = false;
        }
    }

    protected abstract void calcParams(Canvas canvas);
}
