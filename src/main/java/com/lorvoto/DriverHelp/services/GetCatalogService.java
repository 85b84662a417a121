/*
 * Downloads the whole catalog of one car model from Parse in pages and stores it locally for a
 * client bound to this service. Binding starts the work: onBind reads the mark id, model id and
 * inBackground flag, takes the mark's title as the Parse class to query and calls
 * startAsyncLoadCatalog. That method counts the matching rows and then chains page queries through
 * getAllObjects, where each page's callback asks for the next until a short page arrives and
 * CatalogHelper saves the collected rows. The client reaches the service through CatalogBinder and
 * registers an IDownloadCatalog listener, which hears success or failure with the inBackground
 * flag passed back.
 */
package com.lorvoto.DriverHelp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lorvoto.DriverHelp.databases.CatalogHelper;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.interfaces.IDownloadCatalog;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class GetCatalogService extends Service {

    private final Lo Lo = new Lo(this);
    private final IBinder catalogBinder = new CatalogBinder();

    private String idMark, idModel, nameMark;
    /**
     * page_count is set from the row count and read only in a Lo.g call. loaded counts the rows
     * already requested and serves as the skip offset of the next page.
     */
    private int page_count, loaded;
    private boolean inBackground;

    private IDownloadCatalog downloadCatalogListener;

    /**
     * Holds the rows of every page gathered so far and is replaced with an empty list at the start
     * of each load.
     */
    private ArrayList<ParseObject> allObjects;

    @Nullable
    public IBinder onBind(Intent intent) {
        IBinder returnObject = null;
        Lo.g("=> onBind");
        // If reading the extras or the mark lookup throws, the binder is still returned but no
        // load starts, so the listener never hears anything.
        try {
            idMark = intent.getExtras().getString("idMark");
            idModel = intent.getExtras().getString("idModel");
            inBackground = intent.getExtras().getBoolean("inBackground");

            nameMark = MarksModelsHelper.getMarkById(idMark).title;
            startAsyncLoadCatalog();

            returnObject = catalogBinder;
        } catch (Exception e) {
            returnObject = catalogBinder;
        }
        return returnObject;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Lo.g("# onStartCommand " + intent);
        return START_NOT_STICKY;

    }

    /**
     * The listener is read only when a callback fires, so one set after binding still receives
     * results that arrive later.
     */
    public void addOnCatalogDownloadedListener(IDownloadCatalog downloadCatalogListener) {
        this.downloadCatalogListener = downloadCatalogListener;
    }

    private void removeOnCatalogDownloadedListener() {
        downloadCatalogListener = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Lo.ge("=> onUnbind");
        // Results that arrive after unbinding are not reported to any listener.
        removeOnCatalogDownloadedListener();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeOnCatalogDownloadedListener();
        Lo.ge("=> onDestroy");
    }

    public class CatalogBinder extends Binder {
        public GetCatalogService getService() {
            Lo.g("=> getService");
            return GetCatalogService.this;
        }
    }

    // ----------------------------------------------------------------------------- LOAD CATALOG START

    private void startAsyncLoadCatalog() {
        Lo.g("=> startAsyncLoadCatalog : " + idMark + " / " + idModel);

        allObjects = new ArrayList<>();
        loaded = 0;

        ParseQuery<ParseObject> query = ParseQuery.getQuery(nameMark);
        query.whereEqualTo("model_object_id", ParseObject.createWithoutData("Models", idModel));
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                Lo.g("=> countInBackground /count:  " + count + " e: " + e);
                if (e == null) {
                    // Zero rows: nothing is fetched, saved or reported.
                    if (count > 0) {
                        // With 250 rows and a QUERY_LIMIT of 100, this gives ceil(2.5) = 3 pages.
                        page_count = (int) Math.ceil((double) count / Constants.QUERY_LIMIT);
                        Lo.g("# page_count: " + page_count);

                        ParseQuery<ParseObject> query_first_page = ParseQuery.getQuery(nameMark);
                        query_first_page.whereEqualTo("model_object_id", ParseObject.createWithoutData("Models", idModel));
                        query_first_page.include("title_id");
                        query_first_page.setLimit(Constants.QUERY_LIMIT);
                        // The first page uses no skip, and getAllObjects requests every later
                        // page.
                        query_first_page.findInBackground(getAllObjects(idMark, idModel));
                    }
                } else if (downloadCatalogListener != null) {
                    downloadCatalogListener.onCatalogDownloadFailed(inBackground, e.getMessage());
                }
            }
        });
    }

    private FindCallback getAllObjects(final String mark_id, final String model_id) {
        Lo.g("=> getAllObjects  ");
        return new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A failed page stops the load: nothing is saved and the listener is told.
                if (e == null) {
                    Lo.g("=> Next part of catalog: ");
                    allObjects.addAll(objects);
                    // A full page means more rows may follow. With a limit of 100 and 250 rows,
                    // skips of 0, 100 and 200 return pages of 100, 100 and 50, and the 50-row page
                    // ends the load. With exactly 200 rows, the third request returns 0 rows,
                    // which also ends it.
                    if (objects.size() == Constants.QUERY_LIMIT) {
                        loaded = loaded + Constants.QUERY_LIMIT;
                        ParseQuery query = ParseQuery.getQuery(nameMark);
                        query.whereEqualTo("model_object_id", ParseObject.createWithoutData("Models", model_id));
                        query.include("title_id");
                        query.setLimit(Constants.QUERY_LIMIT);
                        query.setSkip(loaded);
                        query.findInBackground(getAllObjects(mark_id, model_id));
                    } else {

                        Lo.g(" Loaded items:  " + allObjects.size());

                        // Saving happens once, after the last page, with every row gathered across
                        // all pages.
                        new CatalogHelper().saveData(allObjects, idMark, idModel);

                        if (downloadCatalogListener != null)
                            downloadCatalogListener.onCatalogDownloaded(inBackground);
                    }
                } else if (downloadCatalogListener != null) {
                    downloadCatalogListener.onCatalogDownloadFailed(inBackground, e.getMessage());
                }
            }
        };
    }
}
