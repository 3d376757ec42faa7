/*
 * Starts the permissions screen with a "data_store" extra that names an external package. It
 * checks that the screen asks for the two storage permissions, grants them, and passes the result
 * back. It then expects the update screen to launch and StoreApp's external app manager to hold
 * that package.
 */
package ru.fenvavo.store.activity.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.fenvavo.store.core.StoreApp;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /**
     * assertArrayEquals compares the arrays element by element, so the screen must ask for read
     * before write, in exactly this order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionsOpenUpdateSelfAndHandOnTheExternalApp() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent start = new Intent(app, PermissionsActivity.class).putExtra("data_store", "ru.example.cashier");
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, start).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // Granting on the application shadow first means any permission check the activity makes
        // afterwards agrees with the grant results handed to onRequestPermissionsResult.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // getNextStartedActivity returns the earliest intent started by the activity that no
        // earlier call has taken.
        assertEquals(UpdateSelfActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("ru.example.cashier", StoreApp.getExternalAppManager().getExternalAppPackage());
    }
}
