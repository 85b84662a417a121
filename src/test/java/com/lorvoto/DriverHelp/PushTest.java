/*
 * Sends a Parse push receive broadcast to the app's own package and checks that exactly one
 * notification shows the alert text. It then sends the open broadcast with the same payload and
 * checks that MenuActivity starts with that payload unchanged. settle(10) runs after each
 * broadcast, before its checks.
 */
package com.lorvoto.DriverHelp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvoto.DriverHelp.activities.MenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppCase {

    @Test
    public void aPushIsNotifiedAndOpeningItStartsTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        String data = "{\"alert\":\"Новые аналоги для Camry\",\"title\":\"DriverHelp\"}";
        // setPackage keeps the broadcast to this app's receivers. The payload goes under the same
        // extra key that the open broadcast uses.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        settle(10);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one is required, so a duplicate notification would fail here.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Новые аналоги для Camry", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        app.sendBroadcast(new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        settle(10);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), opened.getComponent().getClassName());
        // The whole JSON string must reach the started activity unchanged.
        assertEquals(data, opened.getStringExtra("com.parse.Data"));
    }
}
