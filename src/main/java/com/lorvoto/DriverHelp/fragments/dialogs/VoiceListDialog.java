/*
 * Displays a read-only list of votes on an analog, each row showing the vote value and its note.
 * newInstance serialises the list of maps to one JSON string with Gson and stores it with a title
 * in the arguments. onCreateDialog parses both back and gives the list to NoteAdapter, which
 * inflates row_voice rows and colours the vote text. The only button is a close button that uses
 * AlertDialog's default dismiss.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceListDialog extends DialogFragment {

    Context context;
    private String title;
    private EditText analog_article;
    private ProgressBar progressBar;
    private LinearLayout wrapFields;
    private AlertDialog alert;
    private Button btnPos;
    private Button btnNeg;
    private TextInputLayout ti_article;
    private List<Map<String, String>> list;
    private String articleTitle;

    private final Lo Lo = new Lo(this);

    public VoiceListDialog() {
    }

    /**
     * The list is stored as a single JSON string under "list", and the title under "articleTitle";
     * onCreateDialog reads both keys back.
     */
    public static VoiceListDialog newInstance(String title, List<HashMap> list) {
        VoiceListDialog fragment = new VoiceListDialog();
        Bundle bundle = new Bundle();

        bundle.putString("list", new Gson().toJson(list));
        bundle.putString("articleTitle", title);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        if (getArguments() != null) {
            articleTitle = getArguments().getString("articleTitle");
            // Parsing with the raw List.class gives elements in Gson's generic map form rather
            // than a typed class. getView reads "proof" and "note" from them as Strings, so those
            // values must have been strings when serialised.
            list = new Gson().fromJson(getArguments().getString("list"), List.class);
        }

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_voice_list, null);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        // The layout id passed to ArrayAdapter is not used for rows, since getView inflates
        // row_voice itself.
        lv.setAdapter(new NoteAdapter(getActivity(), R.layout.dialog_voice_list, list));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Popup);
        builder.setTitle(articleTitle)
                .setView(v)
                .setPositiveButton(getActivity().getString(R.string.btn_close), null);

        alert = builder.create();
        alert.show();

        return alert;
    }

    public class NoteAdapter extends ArrayAdapter<Map<String, String>> {

        private Context context;

        public NoteAdapter(Context context, int resource, List<Map<String, String>> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public Map<String, String> getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView brings its ViewHolder through the tag, so row_voice is
            // inflated and its two TextViews are looked up only for new rows.
            View row = convertView;
            ViewHolder holder = null;
            String voice = getItem(position).get("proof");
            String note = getItem(position).get("note");

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.row_voice, parent, false);

                holder = new ViewHolder();
                holder.tvNote = (TextView) row.findViewById(R.id.tvNote);
                holder.tvVoice = (TextView) row.findViewById(R.id.tvVoice);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            // Only "+1" (green) and "-1" (red) change the colour. Any other value keeps the colour
            // the view already has, which on a recycled row is the colour from its previous item.
            switch (voice){
                case "+1":
                    // getResources() here belongs to the enclosing DialogFragment, which the inner
                    // adapter class can reach.
                    holder.tvVoice.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                    break;
                case "-1":
                    holder.tvVoice.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    break;
                default:
                    break;
            }
            holder.tvNote.setText(note);
            holder.tvVoice.setText(voice);
            return row;
        }

        private class ViewHolder {
            TextView tvNote;
            TextView tvVoice;
        }
    }

}
