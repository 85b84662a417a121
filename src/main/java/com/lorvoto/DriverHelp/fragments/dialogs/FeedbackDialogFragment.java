/*
 * Asks the user to rate the app, offering three buttons: later, rate, or write an email. Each
 * button records a tracker event and writes a value to the "countStart" preference: 999 after the
 * rating page is opened, -5 after "later" or the email choice. The rate button opens url_share_app
 * with ACTION_VIEW, and the email button opens a send intent addressed to email_info with the app
 * name as subject. AlertDialog dismisses the dialog after each button.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.helpers.Utils;

public class FeedbackDialogFragment extends DialogFragment {
    private final Lo Lo = new Lo(this);
    private AlertDialog alert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static FeedbackDialogFragment newInstance() {
        FeedbackDialogFragment fr = new FeedbackDialogFragment();
        return fr;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Popup);
        builder.setTitle(getActivity().getString(R.string.feedback_title))
                .setMessage(getActivity().getString(R.string.feedback_text))

                .setNeutralButton(getActivity().getString(R.string.title_btn_fbk_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setTracker("Feedback", "FB_Later", "");
                        // "Later" writes the same -5 as the email button, while the rate button
                        // writes 999 instead.
                        SharedPreferences.putInteger("countStart", -5);
                    }
                })
                .setPositiveButton(getActivity().getString(R.string.feedback_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setTracker("Feedback", "FB_Yes", "");
                        final Intent intentOnExit = new Intent(Intent.ACTION_VIEW);
                        // countStart is written only after startActivity has returned, so if the
                        // launch throws the value stays unchanged.
                        intentOnExit.setData(Uri.parse(getString(R.string.url_share_app)));
                        startActivity(intentOnExit);

                        SharedPreferences.putInteger("countStart", 999);
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.title_btn_fbk_email), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setTracker("Feedback", "FB_Email", "");
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");

                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // EXTRA_EMAIL takes an array of addresses, here with one entry.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_info)});

                        startActivity(emailIntent);
                        SharedPreferences.putInteger("countStart", -5);
                    }
                });

        alert = builder.create();
        alert.show();
        return alert;
    }
}
