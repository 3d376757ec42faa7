package ru.fenvavo.store.activity.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.PermissionsManager;

/**
 * Стартовый экран: запрашивает разрешения, нужные для загрузки и установки приложений,
 * и открывает UpdateSelfActivity. Пакет из extra "data_store" передаётся в ExternalAppManager,
 * чтобы каталог сразу открыл это приложение.
 */
public class PermissionsActivity extends BaseActivity {

    private static final int PERMISSIONS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StoreApp.getExternalAppManager().setExternalAppPackage(getIntent().getStringExtra(Constants.EXTERNAL_BUNDLE));

        new PermissionsManager().getPermissions(this,
                this::startUpdateSelfActivity,
                () -> ActivityCompat.requestPermissions(this, PermissionsManager.STORAGE_PERMISSIONS, PERMISSIONS_REQUEST_CODE));
    }

    /**
     * The store goes on whatever the answer is; without the permissions the downloads just do not
     * start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            startUpdateSelfActivity();
        }
    }

    private void startUpdateSelfActivity() {
        final Intent intent = new Intent(this, UpdateSelfActivity.class);
        startActivity(intent);
        finish();
    }
}
