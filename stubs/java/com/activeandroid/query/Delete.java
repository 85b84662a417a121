/*
 * Stand-in for ActiveAndroid's Delete query (ActiveAndroid is served by no registry here).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
