/*
 * Wires the activity's bottom navigation bar to fragment switching: the constructor finds the
 * view, turns off icon tinting, installs a selection listener that sends the home item to
 * GeneralActivity.showFragment, and removes shift mode through a helper.
 */
package ru.fenvavo.store.manager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.fragment.core.FragmentsEnum;
import ru.fenvavo.store.ui.BottomNavigationViewHelper;

/**
 * Правило работы с навигационным меню (Bottom navigation view)
 */
public class MenuNavigationManager {

    private final BottomNavigationView navigation;

    public MenuNavigationManager(GeneralActivity generalActivity) {
        navigation = generalActivity.findViewById(R.id.navigation);
        // A null tint list keeps the menu icons in their own drawable colors instead of tinting
        // them by selection state.
        navigation.setItemIconTintList(null);
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    generalActivity.showFragment(FragmentsEnum.HOME_FRAGMENT);
                    // Returning true marks the tapped item as selected; any other id falls through
                    // to false and the selection stays where it was.
                    return true;
            }
            return false;
        });
        BottomNavigationViewHelper.removeShiftMode(navigation);
    }

    /**
     * Разрешаем выбирать необходимый пункт меню.
     *
     * @param id - necessary item id
     */
    public void setSelectedItemId(int id) {
        // Selecting through setSelectedItemId fires the listener above, so passing the home id
        // also shows the home fragment.
        navigation.setSelectedItemId(id);
    }
}
