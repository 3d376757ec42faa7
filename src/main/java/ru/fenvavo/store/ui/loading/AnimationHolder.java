package ru.fenvavo.store.ui.loading;

public interface AnimationHolder {

    /**
     * Takes effect at once; during a draw pass use addLazyAnimation instead.
     */
    void addAnimation(Animation animation);

    /**
     * Adds animation after the current frame is drawn.
     */
    void addLazyAnimation(Animation animation);
}
