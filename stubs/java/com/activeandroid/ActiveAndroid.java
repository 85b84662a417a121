/*
 * Stand-in for ActiveAndroid (served by no registry here): opens the app's SQLite database, in
 * which each Model class gets its table when first needed, and runs transactions on it.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    static final String DATABASE_NAME = "Application.db";
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /**
     * Opens the database of this application; the tables are made again when first needed.
     */
    public static synchronized void initialize(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        if (database == null || !database.isOpen() || !database.getPath().equals(path)) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            database.setForeignKeyConstraintsEnabled(true);
            Model.forgetTables();
        }
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) throw new IllegalStateException("ActiveAndroid.initialize was not called");
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
