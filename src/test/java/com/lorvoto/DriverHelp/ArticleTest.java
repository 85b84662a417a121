/*
 * Tests the article dialog that copies, shares or web-searches an article, opened from a catalogue
 * row and from an analogs row. It also checks that dialogs rebuilt from saved arguments show their
 * own article. articleAction clicks the opener, finds the dialog by its tag, clicks one of its
 * buttons and returns the activity intent that click started, if any. recreate turns key and value
 * pairs into a Bundle and builds the dialog by class name, as Android does after restoring the
 * app.
 */
package com.lorvoto.DriverHelp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.fragments.dialogs.AddAnalogDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.NetSearchArticleDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.QrSearchArticleDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.VoiceListDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppCase {

    /** Opens the article dialog from a view, clicks one of its buttons and gives what that started. */
    private static Intent articleAction(AppCompatActivity host, View opener, int button) {
        opener.performClick();
        settle(10);
        // The opener must have shown the dialog under the NetSearchArticleDialog tag; otherwise
        // the cast yields null and the next call fails.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("NetSearchArticleDialog");
        dialog.getView().findViewById(button).performClick();
        settle(10);
        // The copy button starts no activity, so its call returns null and only the clipboard and
        // toast are checked.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aCatalogueRowsArticleIsCopiedSharedAndSearchedOnTheWeb() throws Exception {
        MenuActivity menu = searchPads();
        articleAction(menu, row(menu, DemoData.pads).findViewById(R.id.wrap_article), R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DemoData.pads, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Артикул скопирован", ShadowToast.getTextOfLatestToast());

        // Share returns a chooser: the title is on the chooser, while the text and subject are on
        // the wrapped send intent.
        Intent chooser = articleAction(menu, row(menu, DemoData.pads).findViewById(R.id.wrap_article), R.id.btn_share);
        assertEquals("Поделиться артикулом", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Колодки тормозные: " + DemoData.pads, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Оригинальная запчасть", share.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent web = articleAction(menu, row(menu, DemoData.pads).findViewById(R.id.wrap_article), R.id.btn_net_search);
        // The web search puts the article into the query and adds a Russian-language restriction.
        assertEquals("https://www.google.com/search?q=" + DemoData.pads + "&lr=lang_ru", web.getDataString());
    }

    @Test
    public void dialogsThatAndroidRecreatesShowTheArticleTheyWereOpenedFor() {
        // A plain AppCompatActivity hosts the dialogs, so only their own arguments can give them
        // an article.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String article = "04465-33450";
        // the dialogs made last were for another article
        AddAnalogDialog.newInstance("OTHER-1", "Другое");
        VoiceListDialog.newInstance("Другое", new ArrayList<>());
        NetSearchArticleDialog.newInstance();
        QrSearchArticleDialog.newInstance();

        DialogFragment add = recreate(host, AddAnalogDialog.class, "article", article, "title", "Колодки");
        assertTrue(texts(add.getDialog().getWindow().getDecorView()).contains("Аналог для " + article));
        // The notes dialog gets its list as the string "[]", since recreate stores every argument
        // as a string.
        DialogFragment notes = recreate(host, VoiceListDialog.class, "articleTitle", article, "list", "[]");
        assertTrue(texts(notes.getDialog().getWindow().getDecorView()).contains(article));
        // This dialog is checked through its fragment view rather than a dialog window.
        assertTrue(texts(recreate(host, QrSearchArticleDialog.class, "article", article).getView()).contains(article));
        recreate(host, NetSearchArticleDialog.class, "article", article, "title", "Колодки", "Article_type", "Article_Type_Origin")
                .getView().findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Creates a dialog as Android does when it brings the app back: from its class and saved arguments. */
    private static DialogFragment recreate(AppCompatActivity host, Class<?> type, String... arguments) {
        Bundle saved = new Bundle();
        // Arguments alternate key and value; an odd count fails on the last key with an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < arguments.length; i += 2) saved.putString(arguments[i], arguments[i + 1]);
        // Fragment.instantiate uses the class's no-argument constructor and sets the bundle as its
        // arguments, the same path Android takes on restore.
        DialogFragment dialog = (DialogFragment) Fragment.instantiate(host, type.getName(), saved);
        dialog.show(host.getSupportFragmentManager(), type.getSimpleName());
        settle(10);
        return dialog;
    }

    @Test
    public void anAnalogsArticleIsSharedAsAnAnalog() throws Exception {
        AnalogsActivity analogs = openPadsAnalogs();
        // Tapping an analog's article opens the same dialog. The shared text joins the screen
        // title with the analog article, and the subject marks it as an analog rather than the
        // original part.
        Intent chooser = articleAction(analogs, list(analogs).getChildAt(0).findViewById(R.id.article), R.id.btn_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Колодки тормозные: GDB3459", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Аналог запчасти", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
