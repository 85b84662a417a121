/*
 * Lists catalog search results (title, article and optional note) in a ListView whose parent must
 * be a RelativeLayout. The analogs button queries OrigAndAnalog for rows whose original_article
 * matches. With no rows, a snackbar offers to add an analog. With rows, they go to the shared
 * AnalogsParser and AnalogsActivity opens with the original article. Tapping the article opens a
 * net-search dialog of the origin type, and the add button opens AddAnalogDialog. A flag stops a
 * new analog query from starting while one is running.
 */
package com.lorvoto.DriverHelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.databases.model.Catalog;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.fragments.dialogs.AddAnalogDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.NetSearchArticleDialog;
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

public class CatalogAdapter extends BaseAdapter {

    private final Lo Lo = new Lo(this);
    /**
     * Holds the caller's list object, so clearAll empties the list the caller passed in. It must
     * not be null, because getCount reads its size unguarded.
     */
    private List<Catalog> finded_items;
    private LayoutInflater inflater;

    /**
     * True from the start of an analog query until its callback runs. The callback clears it
     * before anything else, so later taps work even when the result is dropped.
     */
    private boolean searchingAnalogs = false;
    private ViewGroup parent;
    /**
     * The ListView's parent, cast to RelativeLayout and refreshed on every getView. Snackbars use
     * it as their anchor, so at least one row must have been bound first.
     */
    private RelativeLayout content;
    private CatalogFragment catalogFragment;

    public CatalogAdapter(CatalogFragment catalogFragment, List<Catalog> finded_items) {
        this.catalogFragment = catalogFragment;
        this.finded_items = finded_items;
    }


    @Override
    public int getCount() {
        return finded_items.size();
    }


    public void clearAll() {
        finded_items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Catalog getItem(int position) {
        return this.finded_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        this.parent = parent;
        this.content = (RelativeLayout) parent.getParent();
        final Holder holder;
        if (view == null) {
            // Takes the inflater from the fragment's activity, so rows can only be built while the
            // fragment is attached.
            inflater = (LayoutInflater) catalogFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new Holder();
            view = inflater.inflate(R.layout.row_originals, parent, false);
            holder.wrap_article = (LinearLayout) view.findViewById(R.id.wrap_article);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.article = (TextView) view.findViewById(R.id.article);
            holder.note = (TextView) view.findViewById(R.id.note);
            holder.btn_analogs = (ImageView) view.findViewById(R.id.btn_analogs);
            holder.biz = (ImageView) view.findViewById(R.id.biz);
            holder.btn_add_analog = (ImageButton) view
                    .findViewById(R.id.btn_add_analog);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.btn_analogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title comes from the row's TextView text and the article from the data item.
                // Both are forwarded to the empty-result snackbar and to AnalogsParser.
                checkAnalogs(holder.title.getText().toString(), CatalogAdapter.this.getItem(position).article);
            }
        });

        holder.btn_add_analog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setTracker("AddAnalog", "Click", "OrigList");
                addAnalog(CatalogAdapter.this.getItem(position).article, CatalogAdapter.this.getItem(position).title);
            }
        });

        holder.wrap_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSearchArticleDialog dialog = NetSearchArticleDialog.newInstance();
                Bundle bn = new Bundle();
                bn.putString("article", CatalogAdapter.this.getItem(position).article);
                bn.putString("title", CatalogAdapter.this.getItem(position).title);
                bn.putString("Article_type", "Article_Type_Origin");
                dialog.setArguments(bn);
                dialog.show(catalogFragment.getActivity().getSupportFragmentManager(),
                        "NetSearchArticleDialog");
            }
        });


        holder.title.setText(getItem(position).title);
        holder.article.setText(getItem(position).article);

        if (getItem(position).note != null && !getItem(position).note.isEmpty()) {
            holder.note.setText("( " + getItem(position).note + " )");
            holder.note.setVisibility(View.VISIBLE);
        } else {
            holder.note.setVisibility(View.GONE);
        }


        return view;
    }


    private void checkAnalogs(final String title, final String article) {
        Lo.g("=> checkAnalogs: " + title + " / " + article);

        // A tap while a query is running does nothing: no snackbar and no second query.
        if (searchingAnalogs == false) {
            Utils.showSnackBar(content, R.string.snack_searching_analogs, R.string.snack_searching_analogs, null, false);
            searchingAnalogs = true;
            ParseQuery<ParseObject> query_analogs = ParseQuery.getQuery("OrigAndAnalog");
            query_analogs.whereEqualTo("original_article", article);
            query_analogs.include("analog_article");
            query_analogs.setLimit(Constants.QUERY_LIMIT);
            query_analogs.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    Lo.g("# findInBackground e: " + " " + e + " /objects: " + " " + new Gson().toJson(objects));
                    searchingAnalogs = false;
                    // A fragment that has left its activity while the query ran shows nothing.
                    if (catalogFragment.getActivity() == null) return;
                    if (e == null) {
                        Lo.g(" size " + objects.size());
                        // With no analogs, the snackbar's action button opens the add dialog for
                        // the same article and title.
                        if (objects.size() == 0) {
                            Utils.showSnackBar(content, R.string.error_label_no_analogs,
                                    R.string.snack_btn_add_analog, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Utils.setTracker("AddAnalog", "Click", "Snack_Bar");
                                    addAnalog(article, title);
                                }
                            }, true);
                        } else {
                            // The parsed rows go into the shared AnalogsParser instance before the
                            // activity starts. The intent itself carries only original_article.
                            AnalogsParser.getInstance().parseData(title, objects);
                            Intent intent = new Intent(catalogFragment.getActivity(), AnalogsActivity.class);
                            Bundle bn = new Bundle();
                            bn.putString("original_article", article);
                            intent.putExtras(bn);
                            catalogFragment.getActivity().startActivity(intent);
                            Utils.showLeftAnimation(catalogFragment.getActivity());
                        }
                    } else {
                        // On error a developer toast is shown and the error logged. The flag is
                        // already reset, so the user can tap again to retry.
                        Utils.showDevToast(e.getMessage());
                        Lo.ge(" error: " + e.getMessage());
                    }
                }
            });

        }
    }

    private void addAnalog(String article, String title) {
        // Both this log line and the dialog call getActivity(), so they need the fragment
        // attached.
        Lo.ge("#AddAnalogDialog: " + " " + catalogFragment.getActivity().hashCode());
        AddAnalogDialog dialog = AddAnalogDialog.newInstance(article, title);
        dialog.show(catalogFragment.getActivity().getSupportFragmentManager(), "AddAnalogDialog");
    }

    /**
     * View references that getView stores in each row's tag.
     */
    public static class Holder {
        public TextView title;
        public TextView article;
        public TextView note;
        public LinearLayout wrap_article;
        public ImageView btn_analogs;
        public ImageView biz;
        public ImageButton btn_add_analog;
    }
}
