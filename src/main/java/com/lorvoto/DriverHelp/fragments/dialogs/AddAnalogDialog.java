/*
 * Shows an alert dialog that asks for an analog article for a given original article and title,
 * and saves the entry as a Parse object of class "TempOrigAnalog" linked to the current
 * installation. newInstance puts the article and title into the arguments, onCreate reads them
 * back, and onCreateDialog builds and shows the dialog and wires the positive button to addAnalog.
 * While the background save runs, startProgress swaps the form for a progress bar; on success the
 * dialog is dismissed, and on failure stopProgress brings the form back. Both progress methods use
 * views captured in onCreateDialog, so they work only after it has run.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.interfaces.IDialogProgress;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class AddAnalogDialog extends DialogFragment implements IDialogProgress {

    private final Lo Lo = new Lo(this);
    private EditText note;
    private EditText analog_article;
    private String orig_article;
    private Button btnNeg;
    private Button btnPos;
    private Button btn_add_analog;
    private Button btn_cancel;
    Context context;
    private TextInputLayout ti_article;
    private AlertDialog alert;
    private ProgressBar progressBar;
    private LinearLayout wrapFields;
    private String title;
    private String id_orig_analog;

    /**
     * The retained instance keeps orig_article and title in its fields when the activity is
     * recreated, so the arguments need not be read again.
     */
    public AddAnalogDialog() {
        setRetainInstance(true);
    }

    /**
     * Both keys must be set, because onCreate reads them only as a pair.
     */
    public static AddAnalogDialog newInstance(String article, String title) {
        AddAnalogDialog fr = new AddAnalogDialog();
        Bundle bn = new Bundle();
        bn.putString("article", article);
        bn.putString("title", title);
        fr.setArguments(bn);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either key is missing, neither field is set, and the positive button then only shows
        // the empty-analog error.
        if (getArguments() != null && getArguments().containsKey("article") && getArguments().containsKey("title")) {
            orig_article = getArguments().getString("article");
            title = getArguments().getString("title");
        }
    }

    /**
     * Commits with commitAllowingStateLoss, so the dialog can be added even after the activity has
     * saved its state; such an add may be lost if that state is later restored.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_analog, null);

        // The title is the dialog_add_analog text with the original article appended in holo blue.
        // The span runs from 0 to the article's length inside its own SpannableString, so for
        // "ABC1" it covers 0..4 and colours only the article, not the prefix.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(getActivity().getString(R.string.dialog_add_analog));
        SpannableString spannableString = new SpannableString(orig_article);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, orig_article.length(), 0);
        spanBuilder.append(spannableString);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Popup);
        // The positive button gets a null listener here and its real handler is attached after
        // show, which replaces the default click handling so a failed check leaves the dialog
        // open. The negative button records a tracker event and keeps the default dismiss.
        builder.setTitle(spanBuilder)
                .setView(v)
                .setPositiveButton(getActivity().getString(R.string.proof_analog_add), null)
                .setNegativeButton(getActivity().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setTracker("AddAnalog", "AddAnalog", "AddAnalogCancel");
                    }
                });

        wrapFields = (LinearLayout) v.findViewById(R.id.wrap_fields);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        note = (EditText) v.findViewById(R.id.note);
        ti_article = (TextInputLayout) v.findViewById(R.id.ti_article);
        analog_article = (EditText) v.findViewById(R.id.analog_article);

        alert = builder.create();
        // The dialog must be shown before getButton is called, because the buttons do not exist
        // until the dialog has been created.
        alert.show();

        btnPos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnNeg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

        btnPos.setText(getActivity().getString(R.string.proof_analog_add));
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note may be empty, but the analog field may not; text made only of spaces
                // still passes this check.
                if (orig_article != null && title != null && !String.valueOf(analog_article.getText()).isEmpty()) {
                    Utils.hideKeyBoard(getActivity(), view);
                    addAnalog();
                } else {
                    ti_article.setError(getString(R.string.error_empty_analog));
                }
            }
        });
        return alert;
    }

    /**
     * Records the success tracker event before the save result is known, so a failed save is
     * counted too.
     */
    private void addAnalog() {
        Lo.g("# addAnalog: ");
        startProgress();


        Utils.setTracker("AddAnalog", "AddAnalog", "AddAnalogSuccess");

        // Each save creates a new row; pressing the button twice after a failure stores the entry
        // again if the first save did reach the server.
        ParseObject temp_orig_analog = new ParseObject("TempOrigAnalog");
        temp_orig_analog.put("id_installation", ParseInstallation.getCurrentInstallation());
        temp_orig_analog.put("original_article", orig_article);
        temp_orig_analog.put("title", title);
        temp_orig_analog.put("note", String.valueOf(note.getText()));
        temp_orig_analog.put("analog_article", String.valueOf(analog_article.getText()));
        temp_orig_analog.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                Lo.g("=> saveInBackground: " + e);
                // On success the dialog is closed and the progress view is never reset; on error
                // the message from the exception is shown and the form comes back for another try.
                if (e == null) {
                    Utils.showToast(GlobalApplication.context.getString(R.string.popup_add_analog_accepted), false);
                    alert.dismiss();
                } else {
                    Utils.showToast(e.getMessage(), true);
                    stopProgress();
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' and fields' space, so the dialog keeps its
     * size while the progress bar shows.
     */
    public void startProgress() {
        alert.setTitle("");

        btnPos.setVisibility(View.INVISIBLE);
        btnNeg.setVisibility(View.INVISIBLE);

        wrapFields.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The title is restored from the toolbar_add_analog string, not the coloured title built in
     * onCreateDialog, so after a failed save the original article no longer appears in it.
     */
    public void stopProgress() {
        alert.setTitle(GlobalApplication.context.getString(R.string.toolbar_add_analog));

        btnPos.setVisibility(View.VISIBLE);
        btnNeg.setVisibility(View.VISIBLE);

        wrapFields.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }
}
