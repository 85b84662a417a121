/*
 * Static helpers used across the app: cached screen size, a connectivity check with an optional
 * custom toast, keyboard hiding, activity launches with transitions, snackbars, e-mail and store
 * intents, and event tracking. Most helpers reach the platform through GlobalApplication.context
 * rather than a caller's context, so that static context must be assigned before any of them run.
 * Display width and height are measured once and then kept in static fields. Event tracking sends
 * each event to both Parse analytics and a Google Analytics tracker.
 */
package com.lorvoto.DriverHelp.helpers;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.transition.Explode;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {

    /**
     * Shared logger built during class initialisation from GlobalApplication.context, so Utils
     * must not be touched before that context is set; the Lo.g and Lo.ge calls below go through
     * this instance.
     */
    public static final Lo Lo = new Lo(GlobalApplication.context);

    public static final String LOG_TAG = "FapUtils";
    /**
     * Cached screen size in pixels; 0 means not yet measured, and once set the value is returned
     * unchanged on every later call, even after a rotation.
     */
    public static int display_w = 0;
    public static int display_h = 0;

    public static int max_render_size = 1024;
    public static final int MAX_RENDER_SIZE_NORMAL = 1024;
    public static final int MAX_RENDER_SIZE_LARGE = 2048;
    public static final int MAX_RENDER_SIZE_XLARGE = 4096;

    private Utils() {
    }

    /**
     * Hides the soft keyboard for the window view_in is attached to; HIDE_NOT_ALWAYS leaves it
     * showing if it was shown with SHOW_FORCED.
     */
    public static void hideKeyBoard(Context context, View view_in){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view_in.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Returns the cached width, or on first use reads the default display: API 13 and up fill a
     * Point via getSize, older versions use getWidth. Example: a 1080x1920 portrait screen caches
     * 1080, and a later turn to landscape still returns 1080. getDisplayH follows the same scheme
     * with y and getHeight.
     */
    public static int getDisplayW() {
        if (display_w != 0){
            return display_w;
        } else {
            WindowManager wm = (WindowManager) GlobalApplication.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                display_w = size.x;
                return display_w;
            } else {
                display_w = wm.getDefaultDisplay().getWidth();
                return display_w;
            }
        }
    }

    public static int getDisplayH() {
        if (display_h != 0){
            return display_h;
        } else {
            WindowManager wm = (WindowManager) GlobalApplication.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                display_h = size.y;
                return display_h;
            } else {
                display_h = wm.getDefaultDisplay().getHeight();
                return display_h;
            }
        }
    }

    /**
     * Returns false only when the connectivity service exists and reports no active network; if
     * the service itself is unavailable the result stays true. With show_alert set, the
     * no-internet string is shown through showToast before false is returned.
     */
    public static boolean isConnectingToInternet(boolean show_alert){

        ConnectivityManager connectivity = (ConnectivityManager) GlobalApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean have_conn = true;
        if (connectivity != null)
        {
            NetworkInfo ni = connectivity.getActiveNetworkInfo();
            if (ni == null){
                if(show_alert) {
                    Utils.showToast(GlobalApplication.context.getResources().getString(R.string.error_label_no_internet), true);
                }
                have_conn = false;
            }
        }

        return have_conn;

    }

    public static void showDevToast(String _mess) {
    }

    /**
     * Inflates toast_custom, puts _mess in its text view and shows it centred; the duration is
     * LENGTH_SHORT either way, and quick_length == false only adds the bg_toast background.
     */
    @Deprecated
    public static void showToast(String _mess, boolean quick_length) {

        LayoutInflater inflater = (LayoutInflater) GlobalApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast_custom,
                null).findViewById(R.id.toast_layout);
        TextView tv_text =((TextView) layout.findViewById(R.id.text));
        tv_text.setText(_mess);


        if (quick_length == false){
            layout.findViewById(R.id.toast_layout).setBackgroundResource(R.drawable.bg_toast);
        }

        Toast toast = new Toast(GlobalApplication.context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(layout);
        toast.show();
    }


    /**
     * Casts hm_obj to a String-to-String HashMap, so any other type throws ClassCastException,
     * then scans entries, logging each, and returns the first value whose key equals var_name, or
     * null. Example: {"id"="7"} with "id" gives "7"; with "x" it gives null.
     */
    static public String getHmValue(Object hm_obj, String var_name) {
        Log.d(LOG_TAG, "# getObjectId ");
        @SuppressWarnings("unchecked")
        HashMap<String, String> hm = (HashMap<String, String>) hm_obj;
        String result = null;
        Iterator it = hm.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            Log.i(" SEARCH", pairs.getKey() + " = " + pairs.getValue());
            if (pairs.getKey().equals(var_name)) {
                result = (String) pairs.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Returns true when the hard-coded package is installed; getPackageInfo throws
     * NameNotFoundException otherwise, which maps to false.
     */
    public static boolean isSkypeClientInstalled() {
        Log.d(LOG_TAG, "# isSkypeClientInstalled ");
        PackageManager myPackageMgr =  GlobalApplication.context.getPackageManager();
        try {
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(LOG_TAG, "# NameNotFoundException " +  e.getMessage());
            return (false);
        }

        return (true);
    }

    public static void goToMarket(String link_id) {

        Uri uri = Uri.parse("market://" + link_id);
        Intent myIntent = new Intent(Intent.ACTION_VIEW , uri);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.context.startActivity(myIntent);

    }

    /**
     * On API 11 and up resolves the theme's actionBarSize and converts it to pixels with the
     * context's display metrics; if the attribute does not resolve, 0 is returned.
     */
    public static int getHeightActionBar(Context context){

        int heightActionBar = 0;
        TypedValue tv = new TypedValue();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){


            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                heightActionBar = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());

            }

        } else {

            heightActionBar = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());

        }
        return heightActionBar;
    }

    /**
     * Sends one event to two backends: to Parse in the background as eventCategory with a
     * one-entry map from action to label, e.g. ("Catalog","open","x") gives {"open":"x"}, and to
     * the app tracker as a category/action/label hit. Synchronized on Utils, so concurrent calls
     * run one at a time.
     */
    public static synchronized void setTracker(String eventCategory,String eventAction,String eventLabel) {
        Lo.g("# setTracker  Cat: " + eventCategory + " /Action: " + eventAction + " /Label:  " + eventLabel);
        Map<String, String> dims = new HashMap<>();
        dims.put(eventAction, eventLabel);
        ParseAnalytics.trackEventInBackground(eventCategory, dims);

        // Get tracker.
        Tracker t = GlobalApplication.getInstance().getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory(eventCategory)
                .setAction(eventAction)
                .setLabel(eventLabel)
                .build());
    }


    /**
     * Resolves class_name by reflection and starts it from activity, adding bundle's extras when
     * non-null; a null class_name does nothing. On Lollipop and later the exit transition is set
     * to Explode and a scene-transition bundle is passed. Any exception, such as an unknown class
     * name, is logged and swallowed.
     */
    public static  void startActivityWithMAnim(Activity activity, String class_name, Bundle bundle) {

        Lo.g("# startActivityWithMAnim  class_name: " + activity);
        if (class_name != null) {
            try {
                Class c = Class.forName(class_name);
                Lo.g("# c  class_name: " + c);

                Intent intent = new Intent(activity, c);
                if (bundle != null){
                    intent.putExtras(bundle);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setExitTransition(new Explode());
                    activity.startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(activity).toBundle());

                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                Lo.ge("# Exception  e:: " + e);
                e.printStackTrace();
            }
        }

    }

    public static void sendEmail(Activity activity){
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{(activity.getResources().getString(R.string.email_info))});
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, (activity.getResources().getString(R.string.app_name)));
        activity.startActivity(Intent.createChooser(sendIntent, ""));
    }
    /**
     * snack_message and action_message are string resource ids. With error set, the text found by
     * the snackbar_text id turns red before showing.
     */
    public static void showSnackBar(View view, int snack_message, int action_message, View.OnClickListener listener , boolean error){

        Snackbar snackbar = Snackbar
                .make(view, snack_message, Snackbar.LENGTH_LONG).setAction(action_message, listener);

        if (error){
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
        }
        snackbar.show();

    }

    /**
     * Overrides the enter and exit animations of the transition just requested, so it only has an
     * effect right after startActivity or finish.
     */
    public static void showLeftAnimation(Activity activity){
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    public static void showRightAnimation(Activity activity){
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

}
