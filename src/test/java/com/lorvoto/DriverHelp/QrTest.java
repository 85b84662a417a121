/*
 * Runs the QR path from start to end. The toolbar's QR action starts QRActivity for a result, and
 * the scanner is fed a made-up camera frame that shows the article's code. The result it returns
 * is handed back to the menu, which must show QrSearchArticleDialog with the article. The copy,
 * web search and catalogue search buttons are then each checked. click shows a fresh dialog for
 * the same article, waitForCamera reads the scanner view's camera by reflection, and frameShowing
 * draws the QR code into an NV21 frame.
 */
package com.lorvoto.DriverHelp;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.activities.QRActivity;
import com.lorvoto.DriverHelp.fragments.dialogs.QrSearchArticleDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrTest extends AppCase {

    @Test
    public void aScannedArticleComesBackToTheCatalogueAndItsDialogSearchesIt() throws Exception {
        DemoData.seed();
        MenuActivity menu = openCatalogue(DemoData.toyota, DemoData.camry);
        ((android.support.v7.widget.Toolbar) menu.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_menu_qr, 0);
        // The recorded intent is used twice: to build the scanner activity and to route its result
        // back through receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(QRActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Registers one back-facing camera at id 0 so the scanner has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        QRActivity scanner = Robolectric.buildActivity(QRActivity.class, scan.intent).setup().get();
        // The scanner view is the first child of the content frame; it is also the preview
        // callback used below.
        View scannerView = ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // The camera is opened asynchronously, so its preview size is only known once the field is
        // set.
        Camera camera = waitForCamera(scannerView);
        // the camera hands its frame to the scanner, its preview callback
        ((Camera.PreviewCallback) scannerView).onPreviewFrame(frameShowing(DemoData.pads, camera.getParameters().getPreviewSize()), camera);
        // The scanner finishes only after it has decoded a code and set its result.
        waitFor("the scan result", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // receiveResult hands the scanner's result intent to the menu, as when the scanner
        // activity returns.
        shadowOf(menu).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitFor("the article dialog", () -> menu.getSupportFragmentManager().findFragmentByTag("QrSearchArticleDialog") != null);
        QrSearchArticleDialog dialog = (QrSearchArticleDialog) menu.getSupportFragmentManager().findFragmentByTag("QrSearchArticleDialog");
        assertTrue(texts(dialog.getView()).contains(DemoData.pads));

        dialog.getView().findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DemoData.pads, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each later button is tried on a new dialog opened by click. The intent it gives is what
        // the button started.
        Intent web = click(menu, R.id.btn_net_search);
        // The web search URL is the search_url string, then the article, then the fixed language
        // parameter.
        assertEquals(menu.getString(R.string.search_url) + DemoData.pads + "&lr=lang_ru", web.getDataString());

        click(menu, R.id.btn_catalog_search);
        waitFor("the catalogue results", () -> row(menu, DemoData.pads) != null);
        // The matching catalogue row shows the part's name, the article and its note.
        assertEquals(Arrays.asList("Колодки тормозные", DemoData.pads, "(передние)"), texts(row(menu, DemoData.pads)));
    }

    /** Clicks a button of a new QR dialog for the same article, and gives what it started. */
    private static Intent click(MenuActivity menu, int button) {
        // The dialog reads the article from the "article" argument. The tag matches the one used
        // to look up the scan's dialog.
        QrSearchArticleDialog dialog = QrSearchArticleDialog.newInstance();
        android.os.Bundle article = new android.os.Bundle();
        article.putString("article", DemoData.pads);
        dialog.setArguments(article);
        dialog.show(menu.getSupportFragmentManager(), "QrSearchArticleDialog");
        settle(10);
        dialog.getView().findViewById(button).performClick();
        settle(10);
        // getNextStartedActivity removes the intent it returns, so each call to click sees only
        // its own start.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static Camera waitForCamera(View scanner) throws Exception {
        // mCamera is declared on BarcodeScannerView, so it is looked up there and not on the
        // scanner's own class.
        Field field = me.dm7.barcodescanner.core.BarcodeScannerView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        waitFor("the camera", () -> {
            try {
                return field.get(scanner) != null;
            } catch (IllegalAccessException e) {
                // Wrapped so that the lambda throws no checked exception and a failure stops the
                // test.
                throw new AssertionError(e);
            }
        });
        return (Camera) field.get(scanner);
    }

    /** A camera frame (NV21) with the article's QR code in its middle. */
    private static byte[] frameShowing(String text, Camera.Size size) throws Exception {
        // The code takes a third of the shorter side: a 640×480 preview gives a 160-pixel square.
        int side = Math.min(size.width, size.height) / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full luminance plane followed by interleaved chroma at a quarter resolution
        // each: 640×480 needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Full luminance makes the whole frame white before the code is drawn.
        Arrays.fill(frame, (byte) 255);
        // A chroma value of 128 is neutral, so the frame stays grey scale.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // Centres the code: 640×480 with side 160 gives left 240 and top 160.
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules set only the luminance byte, indexed row by row across the frame
                // width.
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        return frame;
    }
}
