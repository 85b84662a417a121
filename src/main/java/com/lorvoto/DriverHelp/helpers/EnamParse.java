/*
 * Enum with the single constant CLASS_TITLES, whose getName returns "Title", plus a static generic
 * helper that appends one element to a given list.
 */
package com.lorvoto.DriverHelp.helpers;

import java.util.Collections;
import java.util.List;

public enum EnamParse {

        CLASS_TITLES("Title");

        private String name;

        EnamParse(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    public static <O> void funct1(List<O> l1, O o){
        l1.add(o);
    }

    public static void funct2(List<? extends Collections> l){

    }
}
