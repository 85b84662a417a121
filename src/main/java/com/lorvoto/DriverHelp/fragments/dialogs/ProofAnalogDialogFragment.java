/*
 * Lets the user confirm or reject a suggested analog for an article, with an optional note, and
 * sends the vote to the Parse cloud function "ProofAnalog". newInstance packs the analog's object
 * id, approval value and article into the arguments, and onCreate reads them back. onCreateDialog
 * then builds an AlertDialog whose title highlights the article, and attaches its own click
 * handlers to the positive and negative buttons so they do not close it automatically. proofAnalog
 * switches the dialog into progress mode and calls the function in the background. On success it
 * notifies the IUpdateProof listener and closes the dialog; on failure it restores the controls
 * and shows the error.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.AnalogsParser;
import com.lorvoto.DriverHelp.interfaces.IDialogProgress;
import com.lorvoto.DriverHelp.interfaces.IUpdateProof;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;

import java.util.HashMap;

public class ProofAnalogDialogFragment extends DialogFragment implements IDialogProgress
{
    Context context;
    private RelativeLayout content;
    private EditText edTAnalogArticle;
    private ImageButton btn_refute;
    private ImageButton btn_proof;
    private TextInputLayout tInpArticle;
    private ImageButton btn_close;
    private String id_orig_analog;
    private int approved;
    private String article;
    private ProgressBar progressBar;
    private Button btnPos;
    private Button btnNeg;
    private Button btnNeutr;
    private EditText note;
    private LinearLayout wrapFields;
    private IUpdateProof listener;

    /**
     * Keeps one callback for the vote result, and a later call replaces the earlier one.
     * proofAnalog invokes it directly on success, so it must be registered before a vote can
     * succeed.
     */
    public void addOnProofUpdatingListener(IUpdateProof listener) {
        this.listener = listener;
    }

    private final Lo Lo = new Lo(this);
    private AlertDialog alert;
    public ProofAnalogDialogFragment() {
    }

    /**
     * The three values go into the arguments Bundle under fixed keys so they survive fragment
     * recreation; onCreate reads them back under the same keys.
     */
    public static ProofAnalogDialogFragment newInstance(AnalogsParser.AnalogsListHolder item) {
        ProofAnalogDialogFragment fragment = new ProofAnalogDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_orig_analog", item.getObjectId());
        bundle.putInt("approved", item.getApproved());
        bundle.putString("article", item.getArticle());
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            id_orig_analog = args.getString("id_orig_analog");
            approved = args.getInt("approved");
            article = args.getString("article");
        }else{
            // With no arguments there is no analog to vote on, so the dialog is closed right away.
            dismiss();
        }
    }
    // Переопределим диалог
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_anaog_proof, null);


        // The title is the proof_analog_title text followed by the article in light blue. The span
        // runs from 0 to article.length() of the article's own SpannableString only, and article
        // must be non-null here.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(getActivity().getString(R.string.proof_analog_title));
        SpannableString spannableString = new SpannableString(article);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, article.length(), 0);
        spanBuilder.append(spannableString);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Popup);
        builder.setTitle(spanBuilder)
                .setView(v)
                // Кнопка "закрыть"
                .setNeutralButton("Позже", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setTracker("AddAnalog", "AddAnalog", "AddAnalogCancel");
                    }})
                .setPositiveButton("Подошел", null)
                .setNegativeButton("Нет", null);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        note = (EditText)v.findViewById(R.id.note);
        wrapFields = (LinearLayout)v.findViewById(R.id.wrap_fields);

        // show() must come before the getButton calls below, because AlertDialog creates its
        // buttons only once it is shown.
        alert = builder.create();
        alert.show();

        btnPos = alert.getButton(Dialog.BUTTON_POSITIVE);
        btnNeg = alert.getButton(Dialog.BUTTON_NEGATIVE);
        btnNeutr = alert.getButton(Dialog.BUTTON_NEUTRAL);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setTracker("Analog",  "ProofAnalog", "");
                proofAnalog(true);
            }
        });
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setTracker("Analog",  "RefuteAnalog", "");
                proofAnalog(false);
            }
        });

        return alert;
    }

    /**
     * proof is true for "Подошел" and false for "Нет". Nothing is sent when id_orig_analog is
     * null. The params carry the current installation's object id, the analog id, the boolean and
     * the note text as a String, which is "" when nothing was typed.
     */
    private void proofAnalog(final boolean proof){
        if (id_orig_analog != null) {
            startProgress();

            Lo.g("# note: " + note.getText());

            HashMap<String, Object> params = new HashMap<>();
            params.put("id_installation", ParseInstallation.getCurrentInstallation().getObjectId());
            params.put("id_orig_analog", id_orig_analog);
            params.put("proof", proof);
            params.put("note", String.valueOf(note.getText()));
            Lo.g("# Params: " + params);
            ParseCloud.callFunctionInBackground("ProofAnalog", params, new FunctionCallback<String>() {
                public void done(String object, ParseException e){
                    Lo.g("# callFunctionInBackgroundv: " + object + " / " + e);
                    // On success the toast is shown only while the fragment is still attached.
                    // Progress is not reversed because the dialog closes right after the listener
                    // is notified.
                    if(e == null){
                        if(getActivity() != null){
                            Utils.showToast(getActivity().getString(R.string.proof_analog_thanks), false);
                        }
                        listener.onProofUpdated(proof);
                        alert.dismiss();
                    }else{
                        stopProgress();
                        Utils.showToast(e.getMessage(), true);
                    }
                }
            });
        }
    }

    /**
     * Скрывает кнопки и поля, показывает индикатор загрузки
     */
    @Override
    public void startProgress(){
        // Clearing the title and hiding all three buttons and the input fields stops a second vote
        // from being started during the request. INVISIBLE keeps the layout size, so the dialog
        // does not shrink around the progress bar.
        alert.setTitle("");
        btnPos.setVisibility(View.INVISIBLE);
        btnNeg.setVisibility(View.INVISIBLE);
        btnNeutr.setVisibility(View.INVISIBLE);
        wrapFields.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void stopProgress() {
        // The restored title is the plain proof_analog_add string, not the highlighted title built
        // in onCreateDialog.
        alert.setTitle(GlobalApplication.context.getString(R.string.proof_analog_add));
        btnPos.setVisibility(View.VISIBLE);
        btnNeg.setVisibility(View.VISIBLE);
        btnNeutr.setVisibility(View.VISIBLE);
        wrapFields.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
