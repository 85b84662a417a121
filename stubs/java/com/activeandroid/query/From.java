/*
 * Stand-in for ActiveAndroid's From clause (ActiveAndroid is served by no registry here): the
 * table of a Select or Delete, with an optional where clause whose values are bound as
 * parameters.
 */
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> table;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * The selected rows; a Delete removes them and returns an empty list.
     */
    public List<T> execute() {
        if (delete) {
            Model.tableOf(table).execSQL("DELETE FROM " + Model.tableName(table) + whereClause(), args);
            return new ArrayList<>();
        }
        return select("");
    }

    /**
     * The first selected row, or null when there is none.
     */
    public T executeSingle() {
        List<T> rows = select(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> select(String limit) {
        SQLiteDatabase db = Model.tableOf(table);
        return Model.fromCursor(table, db.rawQuery("SELECT * FROM " + Model.tableName(table) + whereClause() + limit, args));
    }

    private String whereClause() {
        return where == null ? "" : " WHERE " + where;
    }
}
