package com.lorvoto.DriverHelp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.activities.MenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppCase {

    /** Opens the article dialog from a view, clicks one of its buttons and gives what that started. */
    private static Intent articleAction(AppCompatActivity host, View opener, int button) {
        opener.performClick();
        settle(10);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("NetSearchArticleDialog");
        dialog.getView().findViewById(button).performClick();
        settle(10);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aCatalogueRowsArticleIsCopiedSharedAndSearchedOnTheWeb() throws Exception {
        MenuActivity menu = searchPads();
        articleAction(menu, row(menu, DemoData.pads).findViewById(R.id.wrap_article), R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DemoData.pads, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Артикул скопирован", ShadowToast.getTextOfLatestToast());

        Intent chooser = articleAction(menu, row(menu, DemoData.pads).findViewById(R.id.wrap_article), R.id.btn_share);
        assertEquals("Поделиться артикулом", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Колодки тормозные: " + DemoData.pads, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Оригинальная запчасть", share.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent web = articleAction(menu, row(menu, DemoData.pads).findViewById(R.id.wrap_article), R.id.btn_net_search);
        assertEquals("https://www.google.com/search?q=" + DemoData.pads + "&lr=lang_ru", web.getDataString());
    }

    @Test
    public void anAnalogsArticleIsSharedAsAnAnalog() throws Exception {
        AnalogsActivity analogs = openPadsAnalogs();
        Intent chooser = articleAction(analogs, list(analogs).getChildAt(0).findViewById(R.id.article), R.id.btn_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Колодки тормозные: GDB3459", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Аналог запчасти", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
