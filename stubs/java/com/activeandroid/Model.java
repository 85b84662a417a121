/*
 * Stand-in for ActiveAndroid's Model (ActiveAndroid is served by no registry here): a row of the
 * table that the subclass's @Table names, with an integer primary key "Id" and one column per
 * @Column field. A field of a Model type stores that row's id and is loaded back from it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private Long mId = null;

    static void forgetTables() {
        synchronized (createdTables) {
            createdTables.clear();
        }
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it once it has been saved.
     */
    public final Long save() {
        SQLiteDatabase db = tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    // Values other than null, Model and Boolean are put as strings, unlike
                    // ActiveAndroid, which puts typed values; SQLite's INTEGER and REAL column
                    // affinity stores numeric text as numbers.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = tableName(getClass());
        if (mId == null) {
            // insertOrThrow throws when the insert fails, whereas ActiveAndroid's save uses insert
            // and so gets -1 as the id.
            mId = db.insertOrThrow(table, null, values);
        } else {
            db.update(table, values, "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * Rows of the given class whose foreign key column holds this row's id.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        Cursor cursor = tableOf(type).rawQuery("SELECT * FROM " + tableName(type) + " WHERE "
                + foreignKey + "=?", new String[]{String.valueOf(mId)});
        return fromCursor(type, cursor);
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * The database, with the table of this class created if it was not yet.
     */
    public static SQLiteDatabase tableOf(Class<?> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (createdTables) {
            // Tables are created lazily, the first time tableOf meets each class, and a related
            // Model's table is created before the table that references it; ActiveAndroid instead
            // creates every model's table when the database is first created.
            if (!createdTables.contains(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(tableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columnFields(type)) {
                    Column column = field.getAnnotation(Column.class);
                    sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
                    if (Model.class.isAssignableFrom(field.getType())) {
                        tableOf(field.getType());
                        sql.append(" REFERENCES ").append(tableName(field.getType())).append("(Id)")
                                .append(" ON DELETE ").append(action(column.onDelete()))
                                .append(" ON UPDATE ").append(action(column.onUpdate()));
                    }
                }
                db.execSQL(sql.append(')').toString());
                createdTables.add(type);
            }
        }
        return db;
    }

    /**
     * Reads every row of the cursor into a new instance of the class, then closes it.
     */
    public static <T extends Model> List<T> fromCursor(Class<T> type, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                ((Model) row).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columnFields(type)) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index < 0 || cursor.isNull(index)) continue;
                    field.set(row, readValue(field.getType(), cursor, index));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Class<?> type, Cursor cursor, int index) {
        if (Model.class.isAssignableFrom(type)) {
            Class<? extends Model> modelType = (Class<? extends Model>) type;
            List<? extends Model> found = fromCursor(modelType, tableOf(type).rawQuery("SELECT * FROM "
                    + tableName(type) + " WHERE Id=?", new String[]{cursor.getString(index)}));
            return found.isEmpty() ? null : found.get(0);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (Model.class.isAssignableFrom(type) || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static String action(Column.ForeignKeyAction action) {
        return action.name().replace('_', ' ');
    }
}
