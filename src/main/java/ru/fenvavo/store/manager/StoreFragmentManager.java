/*
 * Swaps fragments inside the activity's body container. openFragment records the requested
 * FragmentsEnum as current, then the home screen opens with a slide from the left and the
 * description screen with a slide from the right. Both paths set the arguments, begin a
 * transaction on the support fragment manager and hand off to startFragment, which replaces the
 * container content, adds the transaction to the back stack and commits it.
 */
package ru.fenvavo.store.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.fragment.core.FragmentsEnum;
import ru.fenvavo.store.fragment.view.DescriptionAppFragment;
import ru.fenvavo.store.fragment.view.HomeFragment;

/**
 * Данный класс управляет разметкой переходов на фрагменты
 */
public class StoreFragmentManager {

    private FragmentManager fragmentManager;
    /**
     * Reassigned on every open; startFragment uses the transaction the calling method has just
     * begun, so it cannot be called on its own.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentsEnum currentFragment;
    private final GeneralActivity activity;

    public StoreFragmentManager(GeneralActivity activity) {
        this.activity = activity;
    }

    public void openFragment(FragmentsEnum fragmentId, Bundle args) {
        // Set before the switch, so an id with no case here still becomes current even though no
        // fragment is shown.
        setCurrentFragment(fragmentId);
        switch (fragmentId) {
            case HOME_FRAGMENT:
                startTopFragment(new HomeFragment(), args);
                break;
            case DESCRIPTION_FRAGMENT:
                startChildFragment(new DescriptionAppFragment(), args);
                break;
            default:
                break;
        }
    }

    public FragmentsEnum getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(FragmentsEnum currentFragment) {
        this.currentFragment = currentFragment;
    }

    private void startTopFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        fragmentManager = activity.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        startFragment(fragment);
    }

    private void startChildFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        fragmentManager = activity.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        startFragment(fragment);
    }

    private void startFragment(Fragment fragment) {
        fragmentTransaction.replace(R.id.general_activity_body_container, fragment);
        // Every transaction goes on the back stack under the same name, so back undoes the last
        // replacement and restores the previous fragment.
        fragmentTransaction.addToBackStack("stack");
        fragmentTransaction.commit();
    }

}
