package ru.fenvavo.store.ui;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Настройка нижнего навигационного меню
 */
public class BottomNavigationViewHelper {

    /**
     * Отключает "shift mode": подписи видны у всех пунктов, и пункты не сдвигаются при выборе.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
