/*
 * Builds the quick-settings tile service under Robolectric and checks the tile's label, its
 * inactive state, and the screen a click launches. A dynamic proxy replaces the system binder that
 * the tile talks to, and it records the pending intent passed to any startActivity call. The proxy
 * is installed before onStartListening and onClick run, so a click has somewhere to send its
 * activity request that the test can read back.
 */
package com.drabedex.alarmclock.pro.service;

import static org.junit.Assert.assertEquals;

import android.app.PendingIntent;
import android.content.Intent;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.drabedex.alarmclock.pro.ProListComponent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The quick-settings tile shows the app's title and opens the app through its launcher screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ProTaskServiceTest {

    @Test
    public void theTileOpensTheApp() throws Exception {
        ProTaskService tile = Robolectric.buildService(ProTaskService.class).create().get();
        // The system's quick-settings service, which takes the tile's activity request.
        PendingIntent[] requested = new PendingIntent[1];
        // mService is the field in which TileService keeps the system binder. It is not public, so
        // reflection makes it writable.
        Field service = TileService.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(tile, Proxy.newProxyInstance(IQSService.class.getClassLoader(), new Class<?>[] {IQSService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        // In the startActivity call this proxy answers, the pending intent arrives
                        // as the second argument.
                        requested[0] = (PendingIntent) args[1];
                    }
                    // Every method call gets null back, so calls other than startActivity do
                    // nothing.
                    return null;
                }));
        tile.onStartListening();
        assertEquals(tile.getTitle(), tile.getQsTile().getLabel().toString());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tile.onClick();
        // Robolectric's shadow keeps the intent that the pending intent was built from, so the
        // launched component can be read without starting it.
        Intent started = Shadows.shadowOf(requested[0]).getSavedIntent();
        assertEquals(ProListComponent.class.getName(), started.getComponent().getClassName());
    }
}
