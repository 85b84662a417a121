/*
 * Replaces the locally stored parts catalog with a list of Parse objects, tagging every row with
 * the given mark and model ids, and answers searches and existence checks against that table
 * through ActiveAndroid. saveData hands the work to a new thread, so it returns before any row is
 * written. That thread first deletes every Catalog row, then inserts the new rows inside one
 * transaction. Rows that carry a plain "title" instead of a "title_id" pointer also push that text
 * to Parse as a new "Titles" object. The static readers see whatever the last finished save left
 * in the table.
 */
package com.lorvoto.DriverHelp.databases;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.databases.model.Catalog;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.parse.ParseObject;

import java.util.List;

public class CatalogHelper {
    public static final Lo Lo = new Lo(GlobalApplication.context);


    /**
     * Null or empty input returns at once, so the previously stored rows stay untouched in that
     * case.
     */
    public void saveData(final List<ParseObject> catalog, final String idMark, final String idModel) {
            if (catalog == null || catalog.size() == 0) {
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Removes rows for every model, not only idModel, so the table only ever holds
                    // the most recently saved list.
                    new Delete().from(Catalog.class).execute();
                    // If any save throws, setTransactionSuccessful is skipped and endTransaction
                    // in the finally block rolls back all inserts made in this call.
                    ActiveAndroid.beginTransaction();
                    try {
                        for (int i = 0,max = catalog.size(); i < max; i++) {
                            ParseObject item_parse = catalog.get(i);
                            Catalog item = new Catalog();
                            ParseObject obj_title = item_parse.getParseObject("title_id");
                            if (item_parse.getString("note") != null) {
                                item.note = item_parse.getString("note");
                            }
                            // The pointed-to title wins. For example, title_id null and title
                            // "Filter" gives item.title "Filter" and also sends "Filter" to
                            // saveNewTitle. With neither present, the title stays null.
                            if (obj_title != null) {
                                item.title = obj_title.getString("title");
                            } else if (item_parse.getString("title") != null) {
                                item.title = item_parse.getString("title");
                                saveNewTitle(item_parse.getString("title"));
                            }
                            item.article = item_parse.getString("article");
                            item.idMark = idMark;
                            item.idModel = idModel;
                            item.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                }
            }.start();
    }

    /**
     * Stores the title together with its lowercase form. saveInBackground returns without waiting
     * for the upload.
     */
    private void saveNewTitle(String title) {
        ParseObject parseObject = new ParseObject("Titles");
        parseObject.put("title", title);
        parseObject.put("title_lowercase", title.toLowerCase());
        parseObject.saveInBackground();
    }


    /**
     * Each of the three terms is wrapped as %term% and tested with LIKE against both article and
     * title. A row matches when IdModel is equal and any one of the six tests holds. For example,
     * article "12" matches a row whose article is "A123".
     */
    public static List<Catalog> getSearchResult(String IdModel, String article, String title_id, String title_name) {
        return SQLiteUtils.rawQuery(Catalog.class, "SELECT * FROM Catalog WHERE IdModel = ? " +
                " AND (article like ? " +
                " OR title like ?" +
                " OR article like ? " +
                " OR title like ?" +
                " OR article like ?" +
                " OR title like ? )", new String[]{IdModel, "%" + article + "%", "%" + article + "%", "%" + title_id + "%", "%" + title_id + "%", "%" + title_name + "%", "%" + title_name + "%"});
    }

    /**
     * Returns rows of every model.
     */
    public static List<Catalog> getCatalog() {
        return new Select()
                .from(Catalog.class)
                .execute();
    }

    /**
     * True when at least one row has this idModel. executeSingle returns null when none does.
     */
    public static boolean catalogExists(String idModel) {
        Catalog catalog = new Select()
                .from(Catalog.class)
                .where("idModel =? ", idModel)
                .executeSingle();
        return catalog != null;
    }

}
