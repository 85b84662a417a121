/*
 * Sets up process-wide state once, when the application is created. onCreate stores the instance
 * and the application context in static fields, initialises ActiveAndroid and one shared Volley
 * request queue, then connects Parse and starts its push subscription and installation save in the
 * background. getInstance only works after onCreate has run. getTracker builds an analytics
 * tracker on demand.
 */
package com.lorvoto.DriverHelp;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

public class GlobalApplication extends MultiDexApplication {

    private Lo Lo;
    /**
     * Starts true and is switched to false as the last step of onCreate.
     */
    public static Boolean logPermission = true;
    public static Context context;
    public static GlobalApplication _instance;
    public static RequestQueue requestQueue;
    public static String API_URL;

    public static StringBuilder stringBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance no longer throws for any code reached during the rest
        // of setup.
        _instance = this;
        stringBuilder = new StringBuilder();
        context = getApplicationContext();
        Lo = new Lo(context);
        ActiveAndroid.initialize(this);
        requestQueue = Volley.newRequestQueue(context);

        initParse();

        logPermission = false;
    }

    public static GlobalApplication getInstance() {
        // Throws an Error rather than returning null when called before onCreate has stored the
        // instance.
        if(_instance == null) throw new Error("GlobalApplication instance == null");
        return _instance;
    }

    /**
     * Synchronized, but each call still creates and returns a new Tracker built from the
     * google_track_id string resource; the analytics logger is set to level 0 each time.
     */
    synchronized public Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(0);
        Tracker t = analytics.newTracker(getString(R.string.google_track_id));
        return t;
    }

    private void initParse() {
        // Parse
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(System.getProperty("parse.server", "https://parseapi.back4app.com"))
                .build()
        );
        // Subscribes to the "All" channel; the callback only logs the outcome, so a failed
        // subscription is not retried here.
        ParsePush.subscribeInBackground("All", new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Lo.g(" # com.parse.push  successfully subscribed to " +
                            "the broadcast channel.");
                } else {
                    Lo.ge("# com.parse.push failed to subscribe for push" + e);
                }
            }
        });
        // Saves the current installation in the background; as with the subscription, failures are
        // only logged.
        ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Lo.g(" # ParseInstallation  successfully .");
                } else {
                    Lo.ge("# ParseInstallation failed " + e);
                }
            }
        });
    }
}// class : end
