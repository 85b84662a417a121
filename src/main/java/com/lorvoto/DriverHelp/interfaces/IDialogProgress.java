/*
 * Start and stop calls for a progress display, used as a pair.
 */
package com.lorvoto.DriverHelp.interfaces;

public interface IDialogProgress {

    void startProgress();

    void stopProgress();
}
