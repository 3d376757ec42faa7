/*
 * Adds fragment switching and closing the no-internet dialog to the exit-dialog contract.
 */
package ru.fenvavo.store.activity.viewmodel;

import ru.fenvavo.store.fragment.core.FragmentsEnum;

public interface GeneralView extends BaseActivityView {

    void showFragment(FragmentsEnum fragment);

    void closeNoInternetDialog();

}
