/*
 * Finds the toolbar in the given activity's layout, installs it as the support action bar, and
 * lets callers change its title later.
 */
package ru.fenvavo.store.manager;

import androidx.appcompat.widget.Toolbar;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;

public class ToolbarManager {

    private final Toolbar toolbar;

    public ToolbarManager(BaseActivity generalActivity) {
        toolbar = generalActivity.findViewById(R.id.general_activity_toolbar_container);
        generalActivity.setSupportActionBar(toolbar);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }
}
