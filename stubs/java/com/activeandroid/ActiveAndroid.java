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

    public static synchronized void initialize(Context context) {
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            database.setForeignKeyConstraintsEnabled(true);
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
