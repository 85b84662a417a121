/*
 * Click callbacks for catalog item views, each receiving the tapped View.
 */
package com.lorvoto.DriverHelp.interfaces;

import android.view.View;

public interface ICatalogItemClickHandler {

    void onHandleArticle(View v);

    void onAddAnalog(View v);

    void onGetAnalogs(View v);
}
