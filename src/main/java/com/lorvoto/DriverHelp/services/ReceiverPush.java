/*
 * Customises how Parse push messages are shown and opened. onPushOpen skips the base handling and
 * starts MenuActivity in a new task, carrying every extra of the push intent. getNotification
 * cancels all notifications this app has posted before returning the base class's notification, so
 * earlier pushes are cleared as each new one is built.
 */
package com.lorvoto.DriverHelp.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.parse.ParsePushBroadcastReceiver;

public class ReceiverPush extends ParsePushBroadcastReceiver {

    private final Lo Lo = new Lo(this);


    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Lo.ge("=> onReceive:  " + intent);
    }

    @Override
    public void onPushOpen(Context context, Intent intent) {
        Lo.g("=> onPushOpen: " + intent);
        Intent i = new Intent(context, MenuActivity.class);
        i.putExtras(intent.getExtras());
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        Lo.ge("=> onPushReceive: " + intent);
    }

    @Override
    protected Notification getNotification(Context context, Intent intent) {
        Lo.ge("=> getNotification:  " + intent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        return super.getNotification(context, intent);
    }

}
