package com.lorvoto.DriverHelp.interfaces;

public interface IDownloadCatalog {

    /**
     * The flag passed in is the binding's inBackground extra, reported after the catalog is saved.
     */
    void onCatalogDownloaded(boolean loadMultiple);

    /**
     * A failed count or page ends the load with nothing saved; the flag is the binding's
     * inBackground extra.
     */
    void onCatalogDownloadFailed(boolean loadMultiple, String error);
}
