/*
 * Row view holder that looks up its title, article, note, wrapper and action-button views once in
 * the constructor and also binds the row to a data-binding object. Adapters can then set text and
 * click handlers through the public fields without repeated findViewById calls, or use getBinding
 * for bound variables.
 */
package com.lorvoto.DriverHelp.holders;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;

public class CatalogHolder extends RecyclerView.ViewHolder {
    public final LinearLayout wrapArticle;
    public final TextView title;
    public final TextView article;
    public final TextView note;
    public final ImageView btnAnalogs;
    public final ImageView biz;
    public final ImageButton btnAddAnalog;

    private final ViewDataBinding binding;

    public CatalogHolder(View itemView) {
        super(itemView);

        wrapArticle = (LinearLayout) itemView.findViewById(R.id.wrap_article);
        title = (TextView) itemView.findViewById(R.id.title);
        article = (TextView) itemView.findViewById(R.id.article);
        note = (TextView) itemView.findViewById(R.id.note);
        btnAnalogs = (ImageView) itemView.findViewById(R.id.btn_analogs);
        biz = (ImageView) itemView.findViewById(R.id.biz);
        btnAddAnalog = (ImageButton) itemView.findViewById(R.id.btn_add_analog);
        // Binds the same itemView the fields above were found in.
        binding = DataBindingUtil.bind(itemView);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
