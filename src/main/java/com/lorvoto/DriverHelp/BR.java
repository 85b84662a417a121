/*
 * Assigns fixed integer ids 0 to 6 to a set of property names, with _all as 0.
 */
package com.lorvoto.DriverHelp;

public class BR {
    public static final int _all = 0;
    public static final int catalog = 1;
    public static final int click = 2;
    public static final int menuDrawer = 3;
    public static final int nameMark = 4;
    public static final int nameModel = 5;
    public static final int showSavedMarkView = 6;
}
