/*
 * Stand-in for ActiveAndroid's SQLiteUtils (ActiveAndroid is served by no registry here): runs
 * the app's own SQL against a Model's table and reads the rows back as that Model.
 */
package com.activeandroid.util;

import com.activeandroid.Model;

import java.util.List;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] selectionArgs) {
        @SuppressWarnings("unchecked")
        Class<T> table = (Class<T>) type;
        return Model.fromCursor(table, Model.tableOf(table).rawQuery(sql, selectionArgs));
    }
}
