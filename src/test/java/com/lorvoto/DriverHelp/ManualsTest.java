/*
 * Checks the car-manual actions in the toolbar. It covers which items show for the model's
 * sub-models, the subscription to a push channel named after the sub-model, and how a manual
 * opens: through a web viewer when nothing can read PDFs, or by downloading it with
 * DownloadManager and opening the file. open taps a toolbar item and returns the activity that was
 * started, or null when the app asks first; answerYes accepts the newest dialog.
 */
package com.lorvoto.DriverHelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManualsTest extends AppCase {

    private static Menu toolbarMenu(MenuActivity menu) {
        return ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
    }

    private static Intent open(MenuActivity menu, int item) {
        toolbarMenu(menu).performIdentifierAction(item, 0);
        // Settling lets queued work run before the started activity is read.
        settle(10);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(10);
    }

    @Test
    public void theOnlySubModelGetsThePushChannelAndItsManualOpensAsPdfOrOnTheWeb() throws Exception {
        DemoData.seed();
        MenuActivity menu = openCatalogue(DemoData.toyota, DemoData.camry);
        waitFor("the manual item", () -> toolbarMenu(menu).findItem(R.id.manual).isVisible());
        // The seeded CarInfo has no repair-manual URL, so that item stays hidden.
        assertFalse(toolbarMenu(menu).findItem(R.id.manualReapir).isVisible());
        waitFor("the sub-model's push channel", () -> ParseInstallation.getCurrentInstallation()
                .getList("channels").contains("Camry XV50"));
        String pdf = "http://127.0.0.1:1337/manuals/camry.pdf";

        // no PDF reader: the web viewer is offered
        assertEquals(null, open(menu, R.id.manual));
        // Accepting starts the viewer with the PDF address URL-encoded as a query parameter, typed
        // as HTML.
        answerYes();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals("http://drive.google.com/viewer?url=" + Uri.encode(pdf), web.getDataString());
        assertEquals("text/html", web.getType());

        // with a PDF reader: asked, downloaded, then opened
        File downloads = menu.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "pdf.reader";
        reader.activityInfo.name = "pdf.reader.View";
        // Registers an activity that views a PDF file in the downloads folder, so the app finds a
        // reader.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(downloads, "test.pdf")), "application/pdf"), reader);
        // The manual is not downloaded yet, so the app asks before downloading.
        assertEquals(null, open(menu, R.id.manual));
        answerYes();
        DownloadManager downloader = (DownloadManager) menu.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloader).getRequestCount());
        long id = 0; // the id that enqueue gave
        while (shadowOf(downloader).getRequest(id) == null) id++;
        DownloadManager.Request request = shadowOf(downloader).getRequest(id);
        assertEquals(pdf, shadowOf(request).getUri().toString());
        // The expected file name is the prefix, then the model id, then the URL's last segment
        // without its dot.
        File manual = new File(downloads, "manual_" + DemoData.camry + "_camrypdf");
        assertEquals(Uri.fromFile(manual), shadowOf(request).getDestination());

        // No real download happens, so the test creates the file itself before the completion
        // broadcast.
        manual.getParentFile().mkdirs();
        assertTrue(manual.createNewFile());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the download id, and the app then opens the file as a
        // PDF.
        menu.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle(10);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Uri.fromFile(manual), opened.getData());
        assertEquals("application/pdf", opened.getType());

        // the downloaded manual opens at once
        assertEquals(Uri.fromFile(manual), open(menu, R.id.manual).getData());
    }

    @Test
    public void severalSubModelsAskWhichOneAndShowItsManuals() throws Exception {
        DemoData.seed();
        // A second sub-model for the same model, with both a manual and a repair-manual URL.
        String sub = ParseBackend.create("Models_Sub", "{\"title\":\"Camry XV70\",\"model_id\":"
                + ParseBackend.pointer("Models", DemoData.camry) + "}");
        ParseBackend.create("CarInfo", "{\"id_model_sub\":" + ParseBackend.pointer("Models_Sub", sub)
                + ",\"url_manual\":\"http://127.0.0.1:1337/m/70.pdf\",\"url_manual_repair\":\"http://127.0.0.1:1337/r/70.pdf\"}");
        MenuActivity menu = openCatalogue(DemoData.toyota, DemoData.camry);
        // Two sub-models make the app ask which one applies.
        waitFor("the sub-model chooser", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Выберите модификацию", shadowOf(chooser).getTitle().toString());
        ListView subs = chooser.getListView();
        assertEquals(2, subs.getAdapter().getCount());
        // The chooser's order is not fixed, so the index of the new sub-model is looked up.
        int xv70 = "Camry XV70".equals(subs.getAdapter().getItem(0)) ? 0 : 1;
        shadowOf(chooser).clickOnItem(xv70);
        // Choosing it shows both manual items, because its CarInfo has both URLs.
        waitFor("the repair manual item", () -> toolbarMenu(menu).findItem(R.id.manualReapir).isVisible());
        assertTrue(toolbarMenu(menu).findItem(R.id.manual).isVisible());
    }
}
