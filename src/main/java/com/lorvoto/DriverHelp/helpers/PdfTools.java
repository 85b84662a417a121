/*
 * Opens a PDF given by URL. showPDFUrl derives a local file name and, when some app can view PDFs,
 * either opens a copy already in the app's external Downloads directory or asks with a dialog
 * first. On yes, it hands the URL to DownloadManager through downloadAndOpenPDF, whose one-shot
 * receiver opens the file once the matching download succeeds. When no PDF viewer resolves, the
 * user is offered the Google Drive web viewer instead. Opening an existing copy and the
 * download-dialog choices are reported to Utils.setTracker.
 */
package com.lorvoto.DriverHelp.helpers;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;

import java.io.File;

public class PdfTools {
    private PdfTools() {
    }

    public static final Lo Lo = new Lo(GlobalApplication.context);

    private static final String HTML_MIME_TYPE = "text/html";
    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String GOOGLE_DRIVE_PDF_READER_PREFIX = "http://drive.google.com/viewer?url=";

    public static void showPDFUrl(final Context context, final String pdfUrl, final String model_id, String manual_name, final String manual_type) {
        Lo.g("=> showPDFUrl:  " + pdfUrl);
        if (PdfTools.isPDFSupported(context)) {
            final String file_name =  manual_name + "_" + pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1).replaceAll("[^\\w\\s]","");
            Lo.g("=> filename2:  " + file_name);
            // Uses the same directory and name that downloadAndOpenPDF passes to
            // setDestinationInExternalFilesDir, so an earlier download of the same URL and manual
            // name is found here and opened without asking again.
            final File tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file_name);
            if (tempFile.exists()) {
                Utils.setTracker(Constants.TRACK_CAT_MANUAL_OPEN_EXISTED, manual_type, MarksModelsHelper.getModelNameById(model_id));
                openPDF(context, Uri.fromFile(tempFile));
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setMessage(context.getString(R.string.manual_rapair_dialog));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Нет", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setTracker(Constants.TRACK_CAT_MANUAL_DOWNLOAD, Constants.TRACK_ACTION_MANUAL_DOWNLOAD_CANCEL, MarksModelsHelper.getModelNameById(model_id));
                        dialog.dismiss();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded as a success as soon as the user agrees, before the download
                        // has started or finished.
                        Utils.setTracker(Constants.TRACK_CAT_MANUAL_DOWNLOAD, Constants.TRACK_ACTION_MANUAL_DOWNLOAD_SUCCESS, MarksModelsHelper.getModelNameById(model_id));
                        downloadAndOpenPDF(context, pdfUrl, file_name, tempFile);
                    }
                });

                alertDialog.show();
            }
        } else {
            PdfTools.askToOpenPDFThroughGoogleDrive(context, pdfUrl);
        }
    }

    /**
     * The annotation only tells lint which API level DownloadManager needs and adds no runtime
     * version check. A null pdfUrl makes the method do nothing: no toast, no download and no
     * receiver.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void downloadAndOpenPDF(final Context context, final String pdfUrl, String filename, final File tempFile) {
        Lo.g("=> downloadAndOpenPDF:  " + pdfUrl + " /filename: " + filename + " /tempFile: " + tempFile);
        if(pdfUrl != null) {
            Utils.showToast(context.getString(R.string.progress_loading_manual), false);

            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);
            final DownloadManager downloadManager = (DownloadManager) (context.getSystemService(Context.DOWNLOAD_SERVICE));
            // The receiver below reacts only to the broadcast that carries this id.
            final long enqueued = downloadManager.enqueue(request);

            // broadcast receiver to get notification about ended downloads
            BroadcastReceiver onComplete = new BroadcastReceiver() {

                public void onReceive(Context ctxt, Intent intent) {
                    Lo.g("=> onReceive:" + intent);
                    // A missing extra yields -1, which matches no download, so nothing opens.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downloadId != enqueued) return;
                    // Unregistering makes this receiver run at most once, for its own download.
                    ctxt.unregisterReceiver(this);
                    Lo.g("=> downloadId:" + downloadId);
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    Lo.g("=> c:" + c.getCount());
                    // moveToFirst returns false when no row exists for this id, and then nothing
                    // opens; the cursor is closed on both paths.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        Lo.g("=> status:" + status);
                        // A failed download only has its reason code read here, so no file is
                        // opened and no message is shown by this code.
                        if (status == DownloadManager.STATUS_FAILED) {
                            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            Lo.g("=> Reason: " + reason);
                        }
                        if (status == DownloadManager.STATUS_SUCCESSFUL)
                            PdfTools.openPDF(context, Uri.fromFile(tempFile));
                    }
                    c.close();
                }
            };
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    public static void askToOpenPDFThroughGoogleDrive(final Context context, final String pdfUrl) {
        // The negative button has no listener, so choosing it just closes the dialog; only the
        // positive button leads to the web viewer.
        new AlertDialog.Builder(context)
                .setMessage( context.getString(R.string.manual_dialog_no_reader) )
                .setNegativeButton( "Нет", null)
                .setPositiveButton( "Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PdfTools.openPDFThroughGoogleDrive(context, pdfUrl);
                    }
                })
                .show();
    }

    /**
     * pdfUrl is URL-encoded after the viewer's own query prefix.
     */
    public static void openPDFThroughGoogleDrive(final Context context, final String pdfUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(GOOGLE_DRIVE_PDF_READER_PREFIX + Uri.encode(pdfUrl)), HTML_MIME_TYPE);
        context.startActivity(intent);
    }

    public static final void openPDF(final Context context, final Uri localUri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The explicit MIME type lets viewers match even though names built by showPDFUrl carry no
        // .pdf extension.
        intent.setDataAndType(localUri, PDF_MIME_TYPE);
        context.startActivity(intent);
    }

    /**
     * Probes with a file Uri that need not exist, because intent resolution compares only action,
     * scheme and type against intent filters. MATCH_DEFAULT_ONLY counts only activities accepting
     * CATEGORY_DEFAULT, which are the ones an implicit startActivity can reach.
     */
    public static boolean isPDFSupported(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final File tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf");
        intent.setDataAndType(Uri.fromFile(tempFile), PDF_MIME_TYPE);
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
