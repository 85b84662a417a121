/*
 * Shows catalog search results in a RecyclerView, with a header at position 0 followed by one row
 * per Catalog entry. Rows are filled through data binding, which receives the entry and a
 * click-handler object. The handler drives the same analog lookup as the list adapter and also
 * opens the add and net-search dialogs. The shop icon queries the article's shops and opens
 * AutopartsBizActivity through BizListParser. setData swaps the list and redraws everything. The
 * snackbar anchor is the parent's parent, captured when a holder is created.
 */
package com.lorvoto.DriverHelp.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvoto.DriverHelp.BR;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.activities.AutopartsBizActivity;
import com.lorvoto.DriverHelp.databases.model.Catalog;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.fragments.dialogs.AddAnalogDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.NetSearchArticleDialog;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.AnalogsParser;
import com.lorvoto.DriverHelp.holders.BizListParser;
import com.lorvoto.DriverHelp.holders.CatalogHolder;
import com.lorvoto.DriverHelp.interfaces.ICatalogItemClickHandler;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class CatalogRecAdapter extends RecyclerView.Adapter<CatalogHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Lo Lo = new Lo(this);
    /**
     * Starts empty, so an adapter built with only the fragment shows just the header.
     */
    private List<Catalog> searchResult = new ArrayList<>();
    private boolean searchingAnalogs = false;
    private RelativeLayout content;
    private CatalogFragment catalogFragment;

    public CatalogRecAdapter(CatalogFragment catalogFragment) {
        this.catalogFragment = catalogFragment;
    }

    public CatalogRecAdapter(CatalogFragment catalogFragment, List<Catalog> catalog) {
        this.catalogFragment = catalogFragment;
        this.searchResult = catalog;
    }

    @Override
    public CatalogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Lo.g("# onCreateViewHolder viewType: " + viewType);
        View view = null;
        // Any view type other than TYPE_ITEM gets the header layout.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_originals, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header, parent, false);
        }
        // Captured on each holder creation and cast to RelativeLayout, so the RecyclerView must
        // sit directly inside one for the cast and the snackbars to work.
        this.content = (RelativeLayout) parent.getParent();
        return new CatalogHolder(view);
    }

    @Override
    public void onBindViewHolder(final CatalogHolder holder, final int position) {
        Lo.g("# onBindViewHolder position: " + position);

        // The header is bound too. Its getItem(0) returns the first entry, the same one as
        // position 1, or null for an empty list. executePendingBindings applies the values now
        // instead of on the next frame.
        holder.getBinding().setVariable(BR.catalog, getItem(position));
        holder.getBinding().executePendingBindings();

        // The handlers look up getItem with the position captured at bind time, when the click
        // happens.
        holder.getBinding().setVariable(BR.click, new ICatalogItemClickHandler() {
            @Override
            public void onGetAnalogs(View view) {
                checkAnalogs(holder.title.getText().toString(), getItem(position).article);
            }

            @Override
            public void onAddAnalog(View view) {
                Utils.setTracker("AddAnalog", "Click", "OrigList");
                addAnalog(getItem(position).article, getItem(position).title);
            }

            @Override
            public void onHandleArticle(View view) {
                NetSearchArticleDialog dialog = NetSearchArticleDialog.newInstance();
                Bundle bn = new Bundle();
                bn.putString("article", getItem(position).article);
                bn.putString("title", getItem(position).title);
                bn.putString("Article_type", "Article_Type_Origin");
                dialog.setArguments(bn);
                dialog.show(catalogFragment.getActivity().getSupportFragmentManager(),
                        "NetSearchArticleDialog");
            }
        });

        // The header row has no shop icon.
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.biz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBiz(holder.title.getText().toString(), getItem(position).article);
                }
            });
        }
    }

    /**
     * Maps an adapter position to a list index by skipping the header. Position 3 reads index 2,
     * and positions 0 and 1 both read index 0. An empty or null list returns null.
     */
    private Catalog getItem(int position) {
        Lo.ge(" getItem: " + (position > 0 ? position - 1 : 0));
        // Returns null for a null or empty list.
        return searchResult != null && searchResult.size() > 0 ? searchResult.get(position > 0 ? position - 1 : 0) : null;
    }

    @Override
    public int getItemViewType(int position) {
        Lo.ge(" getItemViewType position: " + position);
        return (position == 0 ) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one position for the header. Three entries give 4 positions, and a null or empty
        // list gives 1, the header alone.
        return searchResult != null ? searchResult.size()+1 : 1;
    }

    private void checkAnalogs(final String title, final String article) {
        // A tap while a query is running does nothing. The flag is reset in the callback before
        // the activity check, so dropped results do not block later taps.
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
                            // activity starts. The intent carries only original_article.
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
                        // already reset, so the user can retry.
                        Utils.showDevToast(e.getMessage());
                        Lo.ge(" error: " + e.getMessage());
                    }
                }
            });

        }
    }


    /**
     * Shops that sell the article: with rows they are listed in AutopartsBizActivity, without any
     * a snackbar says so.
     */
    private void checkBiz(final String title, final String article) {
        // Loads up to QUERY_LIMIT rows linking shops to this article. Each row's BIZ object is
        // included, so it arrives with the row. Unlike the analog lookup, no flag guards this
        // query, so repeated taps each start one.
        ParseQuery<ParseObject> query_biz = ParseQuery.getQuery(Constants.BIZ_AND_ARTICLE);
        query_biz.whereEqualTo(Constants.ARTICLE, article);
        query_biz.include(Constants.BIZ);
        query_biz.setLimit(Constants.QUERY_LIMIT);
        query_biz.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (catalogFragment.getActivity() == null) return;
                if (e == null) {
                    if (objects.size() == 0) {
                        Utils.showSnackBar(content, R.string.error_label_no_biz, R.string.error_label_no_biz, null, true);
                    } else {
                        // Title, article and rows are handed to the shared BizListParser instance.
                        // The intent itself carries no extras.
                        BizListParser.getInstance().parseData(title, article, objects);
                        catalogFragment.getActivity().startActivity(new Intent(catalogFragment.getActivity(), AutopartsBizActivity.class));
                        Utils.showLeftAnimation(catalogFragment.getActivity());
                    }
                } else {
                    Utils.showDevToast(e.getMessage());
                    Lo.ge(" error: " + e.getMessage());
                }
            }
        });
    }

    public void setData(List<Catalog> catalogs) {
        // Stores the caller's list object, not a copy. Passing null leaves only the header,
        // because getItemCount and getItem both allow for it.
        this.searchResult = catalogs;
        // Rebinds every position, including the header, which displays the new first entry.
        notifyDataSetChanged();
    }


    private void addAnalog(String article, String title) {
        // Uses the fragment's activity, so the fragment must be attached when this runs.
        AddAnalogDialog dialog = AddAnalogDialog.newInstance(article, title);
        dialog.show(catalogFragment.getActivity().getSupportFragmentManager(), "AddAnalogDialog");
    }
}
