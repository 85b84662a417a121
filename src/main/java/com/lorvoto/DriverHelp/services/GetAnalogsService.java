/*
 * Looks up analog articles for one original article on Parse and reports the outcome by broadcast.
 * onStartCommand copies the action_type, title and article extras into fields and calls
 * checkAnalogs, which runs a single query on the OrigAndAnalog class limited to
 * Constants.QUERY_LIMIT rows. Found rows are handed to the AnalogsParser singleton under the title
 * before the broadcast goes out, so receivers read the parsed data from there. An empty result
 * broadcasts the get action with nothing parsed. The fields keep their values between start
 * commands, so a missing extra reuses the earlier one.
 */
package com.lorvoto.DriverHelp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.AnalogsParser;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class GetAnalogsService extends Service {

    private final Lo Lo = new Lo(this);

    private String title, article, action_type;

    private boolean alert = false;

    public IBinder onBind(Intent intent) {
        Lo.g("# onBind " + intent);
        // Returning null gives binding clients no binder, so the work is driven only by start
        // commands.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Lo.g("# onStartCommand " + intent);
        Bundle bundle = intent.getExtras();
        Lo.g("#  Bundle: " + bundle);
        if (intent.getExtras() != null) {
            if (intent.hasExtra("action_type")) {
                action_type = intent.getExtras().getString("action_type");
            }
            if (intent.hasExtra("title")) {
                title = intent.getExtras().getString("title");
            }
            if (intent.hasExtra("article")) {
                article = intent.getExtras().getString("article");
            }
            checkAnalogs();
        }
        // START_NOT_STICKY means the system does not recreate the service to redeliver this
        // command if the process is killed.
        return START_NOT_STICKY;
    }

    private void checkAnalogs() {
        Lo.g("# checkAnalogs: " + title + " / " + article);

        // Both values are needed, and without either of them no query runs and nothing is
        // broadcast.
        if (title == null || article == null) return;

        ParseQuery<ParseObject> query_analogs = ParseQuery.getQuery("OrigAndAnalog");
        query_analogs.whereEqualTo("original_article", article);
        query_analogs.include("analog_article");
        query_analogs.setLimit(Constants.QUERY_LIMIT);
        query_analogs.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {

                Lo.g("# findInBackground e:  " + e + " /objects:  " + new Gson().toJson(objects));

                if (e == null) {
                    Lo.g(" size " + objects.size());

                    if (objects.size() == 0)
                        sendBroadcast(new Intent("receiver_analogs").putExtra("receiver_name", "receiver_action_get_analogs"));
                    else {
                        AnalogsParser.getInstance().parseData(title, objects);
                        // Any action_type other than "get", or none, is broadcast as an update.
                        if ("get".equals(action_type))
                            sendBroadcast(new Intent("receiver_analogs").putExtra("receiver_name", "receiver_action_get_analogs"));
                        else
                            sendBroadcast(new Intent("receiver_analogs").putExtra("receiver_name", "receiver_action_update_analogs"));
                    }
                } else {
                    // On a query error no broadcast is sent, so receivers waiting on
                    // receiver_analogs get no reply.
                    Utils.showDevToast(e.getMessage());
                    Lo.ge(" error: " + e.getMessage());
                }
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }

}
