/*
 * Lists analog parts in a ListView. Each row shows the article, an optional note in parentheses,
 * and an approval count coloured by its sign. Tapping the article opens a net-search dialog of the
 * analog type. Tapping the count shows a spinner, loads this pair's AnalogProof records from Parse
 * in the background, and lists their non-empty notes in a VoiceListDialog. Tapping the proof area
 * opens a voting dialog, and its callback moves the stored count by one and redraws the list. The
 * context is captured when getView first inflates a row, and every dialog casts it to
 * AnalogsActivity.
 */
package com.lorvoto.DriverHelp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.fragments.dialogs.NetSearchArticleDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.ProofAnalogDialogFragment;
import com.lorvoto.DriverHelp.fragments.dialogs.VoiceListDialog;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.AnalogsParser;
import com.lorvoto.DriverHelp.interfaces.IUpdateProof;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalogsAdapter extends BaseAdapter {

    private final Lo Lo = new Lo(this);
    /**
     * Holds the caller's list object itself, so clearAll also empties the list the caller passed
     * in.
     */
    private ArrayList<AnalogsParser.AnalogsListHolder> analogs;
    private LayoutInflater inflater;
    /**
     * Set only when getView inflates a new row. Colour lookups and the dialogs in the click
     * handlers read it, so it stays null until the first row is built.
     */
    private Context context;

    public AnalogsAdapter(ArrayList<AnalogsParser.AnalogsListHolder> analogs) {
        this.analogs = analogs;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return analogs != null ? analogs.size() : 0;
    }


    public void clearAll() {
        analogs.clear();
        notifyDataSetChanged();
    }

    @Override
    public AnalogsParser.AnalogsListHolder getItem(int position) {
        return this.analogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // The holder caches the view lookups in the row's tag, so a recycled row skips
        // findViewById and reuses them.
        final Holder holder;
        if (view == null) {
            context = parent.getContext();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new Holder();
            view = inflater.inflate(R.layout.row_analogs, parent, false);

            holder.article = (TextView) view.findViewById(R.id.article);
            holder.note = (TextView) view.findViewById(R.id.note);
            holder.proof_wrap = (LinearLayout) view.findViewById(R.id.proof_wrap);
            holder.tvProof = (TextView) view.findViewById(R.id.tvProof);
            holder.progressBar = (ProgressBar) view
                    .findViewById(R.id.progressBar);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Listeners are reattached on every bind, so a recycled row's handlers capture its current
        // position, not the one it was first built for.
        holder.article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSearchArticleDialog dialog = NetSearchArticleDialog.newInstance();
                Bundle bn = new Bundle();
                bn.putString("article", AnalogsAdapter.this.getItem(position).getArticle());
                bn.putString("title", AnalogsAdapter.this.getItem(position).getArticleTitle());
                bn.putString("Article_type", "Article_Type_Analog");
                dialog.setArguments(bn);
                dialog.show(((AnalogsActivity) context).getSupportFragmentManager(),
                        "NetSearchArticleDialog");
            }
        });


        holder.tvProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is hidden and the spinner shown before the query starts. The query
                // callback hides the spinner again on success and on error.
                showProgressNote(holder, true);
                getNoteList(holder, AnalogsAdapter.this.getItem(position));
            }
        });

        holder.proof_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setTracker("Analog", "Click", "");
                // The item is captured once, so the vote callback updates this same object even if
                // the dialog outlives the row's binding.
                final AnalogsParser.AnalogsListHolder item = AnalogsAdapter.this.getItem(position);
                ProofAnalogDialogFragment dialog = ProofAnalogDialogFragment.newInstance(item);
                dialog.addOnProofUpdatingListener(new IUpdateProof() {
                    @Override
                    public void onProofUpdated(Boolean flag) {
                        Lo.g("# onProofUpdated: " + " approved: " + item.getApproved() + " " + flag);
                        // If approved is 2, an approving vote (flag true) stores 3 and a rejecting
                        // vote stores 1. notifyDataSetChanged then redraws the number and its
                        // colour.
                        int increment = item.getApproved();
                        if (flag) increment += 1;
                        else increment -= 1;
                        item.setApproved(increment);
                        notifyDataSetChanged();
                    }
                });
                dialog.show(((AnalogsActivity) context).getSupportFragmentManager(), "ProofAnalogDialogFragment");
            }
        });

        // The colour follows the sign of the count: 3 is dark green, -1 is light red, and 0 is
        // dark blue.
        String proof_val = String.valueOf(getItem(position).getApproved());
        holder.tvProof.setText(proof_val);
        if (Integer.parseInt(proof_val) > 0) {
            holder.tvProof.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
        } else if (Integer.parseInt(proof_val) < 0) {
            holder.tvProof.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
        } else {
            holder.tvProof.setTextColor(context.getResources().getColor(android.R.color.holo_blue_dark));
        }
        holder.article.setText(getItem(position).getArticle());
        // A null or empty note hides the view with GONE, so a recycled row never keeps the
        // previous item's note and takes no space.
        if (getItem(position).getNote() != null && !getItem(position).getNote().isEmpty()) {
            holder.note.setText("( " + getItem(position).getNote() + " )");
            holder.note.setVisibility(View.VISIBLE);
        } else {
            holder.note.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * With true, the count becomes INVISIBLE, which keeps its layout space, and the spinner
     * appears. With false, the two swap back.
     */
    private void showProgressNote(Holder finalHolder, boolean b) {
        finalHolder.tvProof.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        finalHolder.progressBar.setVisibility(b ? ProgressBar.VISIBLE : ProgressBar.INVISIBLE);
    }

    /**
     * Builds a pointer to the OrigAndAnalog object from the item's objectId without fetching it.
     * It then matches AnalogProof rows on id_orig_analog, up to QUERY_LIMIT rows.
     */
    private void getNoteList(final Holder finalHolder, final AnalogsParser.AnalogsListHolder item) {
        ParseQuery<ParseObject> query_note = ParseQuery.getQuery("AnalogProof");
        ParseObject obj = ParseObject.createWithoutData("OrigAndAnalog", item.getObjectId());
        query_note.whereEqualTo("id_orig_analog", obj);
        query_note.setLimit(Constants.QUERY_LIMIT);
        query_note.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                Lo.g( "# findInBackground e: " + " " + e + " /objects: " + " " + new Gson().toJson(objects));
                if (e == null) {
                    Lo.g(" size " + objects.size());
                    showNoteList(item.getArticle(), objects);

                } else {
                    Utils.showDevToast(e.getMessage());
                    Lo.ge(" error: " + e.getMessage());
                }
                // Runs after both the success branch and the error branch, so the spinner never
                // stays on.
                showProgressNote(finalHolder, false);
            }
        });
    }

    /**
     * Keeps only proofs with a non-empty note and maps the proof flag to "+1" or "-1". For
     * example, three proofs where one has an empty note give a two-entry list. If nothing is left,
     * no dialog is shown.
     */
    private void showNoteList(String articleTitle, List<ParseObject> objects) {
        List<HashMap> list = new ArrayList<>();
        for (ParseObject item : objects) {
            if (!item.getString("note").isEmpty()) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("note", item.getString("note"));
                hm.put("proof", item.getBoolean("proof") ? "+1" : "-1");
                list.add(hm);
            }
        }

        if (list.size() != 0) {
            VoiceListDialog dialog = VoiceListDialog.newInstance(articleTitle, list);
            dialog.show(((AnalogsActivity) context).getSupportFragmentManager(), "VoiceListDialog");
        }

    }

    /**
     * View references that getView stores in each row's tag.
     */
    public static class Holder {
        public TextView title;
        public TextView article;
        public TextView note;
        public LinearLayout proof_wrap;
        public ImageView analogs;
        public TextView tvProof;
        public ImageView biz;
        public ProgressBar progressBar;
    }
}
