/*
 * Holds the exit-dialog call that GeneralView and UpdateSelfView both inherit.
 */
package ru.fenvavo.store.activity.viewmodel;

import com.arellomobile.mvp.MvpView;

public interface BaseActivityView extends MvpView {

    void showExitDialog();

}
