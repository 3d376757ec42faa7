/*
 * A view that redraws itself on a timer and drives a list of Animation objects. A self-reposting
 * main-thread task calls invalidate every updateInterval milliseconds. Each onDraw then inits
 * every animation against the canvas, advances it by the elapsed time divided by stepLength, and
 * draws it, dropping any whose draw returns false. After that it appends animations queued through
 * addLazyAnimation. Subclasses add their animations by overriding init, which runs from every
 * constructor before the timer first starts.
 */
package ru.fenvavo.store.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AnimationView extends View implements AnimationHolder {

    /**
     * Sentinel meaning no frame has been timed yet, so the next update only records the clock.
     */
    protected static final long NO_LAST_UPDATE = -1;

    protected List<Animation> animations;
    protected List<Animation> lazyAnimations;

    /**
     * Milliseconds
     */
    protected long stepLength;
    /**
     * Milliseconds
     */
    protected long updateInterval;

    private Handler handler;
    private Runnable animateTask;

    private long lastUpdate;

    public AnimationView(Context context) {
        super(context);
        internalInit();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        internalInit();
    }

    /**
     * The handler and task are created before init because startAnimation posts the task. init
     * runs inside the superclass constructor, so a subclass override runs before that subclass's
     * own field initializers, and those initializers would overwrite values it sets.
     */
    private void internalInit() {
        handler = new Handler(Looper.getMainLooper());
        animateTask = createAnimationTask();
        init();
        startAnimation();
    }

    /**
     * Overrides must call this first, because it creates the lists that addAnimation writes to.
     */
    @CallSuper
    protected void init() {
        animations = new ArrayList<>();
        lazyAnimations = new ArrayList<>();
        lastUpdate = NO_LAST_UPDATE;
        stepLength = 1000;
        updateInterval = 10;
    }

    private void initAnimations(Canvas canvas) {
        for (Animation animation : animations) {
            animation.init(canvas);
        }
    }

    private void updateAnimations() {
        // Example: with stepLength 1000, frames 10 ms apart give timeStep 0.01. The first frame
        // after startAnimation only stamps the clock, so time spent stopped is not applied as one
        // jump.
        if (lastUpdate > 0) {
            long cur = new Date().getTime();
            double timeStep = (double) (cur - lastUpdate) / stepLength;
            lastUpdate = cur;
            for (Animation animation : animations) {
                animation.update(timeStep);
            }
        } else {
            lastUpdate = new Date().getTime();
        }
    }

    private void drawAnimations(Canvas canvas) {
        // The index advances only when the animation is kept. After a removal, the next element
        // shifts into slot i.
        for (int i = 0; i < animations.size(); ) {
            Animation animation = animations.get(i);
            if (animation.draw(canvas)) {
                i++;
            } else {
                animations.remove(i);
            }
        }
    }

    private Runnable createAnimationTask() {
        return new Runnable() {
            @Override
            public void run() {
                invalidate();
                // The task re-posts itself; only stopAnimation, also run on detach, breaks the loop.
                handler.postDelayed(this, updateInterval);
            }
        };
    }

    /**
     * Resets timing and removes any pending task before posting. Repeated calls, such as from the
     * constructor and again on attach, therefore leave one loop running.
     */
    public void startAnimation() {
        lastUpdate = NO_LAST_UPDATE;
        stopAnimation();
        handler.post(animateTask);
    }

    public void stopAnimation() {
        handler.removeCallbacks(animateTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view out of its window is not drawn, so its frames stop until it is attached again.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initAnimations(canvas);
        updateAnimations();
        drawAnimations(canvas);
        // Queued animations join only after the draw loop, so an animation may queue another
        // during draw without changing the list being iterated. A newly joined animation is first
        // initialized, updated and drawn on the next frame.
        loadLazyAnimations();
    }

    @Override
    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    public void addLazyAnimation(Animation animation) {
        lazyAnimations.add(animation);
    }

    private void loadLazyAnimations() {
        while (!lazyAnimations.isEmpty()) {
            animations.add(lazyAnimations.get(0));
            lazyAnimations.remove(0);
        }
    }
}
