/*
 * Checks that the splash screen stores a non-empty device id at once, then finishes and starts
 * MenuActivity. It also checks that a second launch keeps the same id.
 */
package com.lorvoto.DriverHelp;

import android.content.Intent;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.activities.SplashActivity;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppCase {

    @Test
    public void splashStoresDeviceIdAndOpensMenuWhenTheSuitsHaveFallen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        String deviceId = SharedPreferences.getString("device_id");
        assertFalse(deviceId.isEmpty());

        // The splash finishes only after its animation has run.
        waitFor("the second row of suits to fall", () -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

        // A second launch must read the id that is already stored and not replace it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(deviceId, SharedPreferences.getString("device_id"));
    }
}
