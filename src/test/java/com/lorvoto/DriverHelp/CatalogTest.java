/*
 * Drives the parts catalogue from start to finish against the local Parse Server that DemoData
 * seeds. It covers downloading a model's rows into CatalogHelper's store, searching and listing
 * matches, failed downloads, leaving the screen while queries are held, and the stored search
 * itself. Most tests seed data, open the menu activity on a chosen car with helpers inherited from
 * AppCase, then poll with waitFor until the UI or the store reaches the expected state.
 * ServerFault hooks refuse or hold matching requests, so the failure and late-answer paths can be
 * reached on demand.
 */
package com.lorvoto.DriverHelp;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.adapter.CatalogRecAdapter;
import com.lorvoto.DriverHelp.databases.CatalogHelper;
import com.lorvoto.DriverHelp.databases.model.Catalog;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.fragments.dialogs.HintScreen;

import com.parse.ServerFault;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class CatalogTest extends AppCase {

    @Test
    public void theSavedCarsCatalogueDownloadsPageByPageThenSearchOpens() throws Exception {
        DemoData.seed();
        List<String> rows = new ArrayList<>();
        // A thousand extra rows give the download many rows to fetch. DemoData ties three rows to
        // this model (its fourth part belongs to the other model), so the store should end with
        // 1003.
        for (int i = 0; i < 1000; i++) {
            rows.add("{\"article\":\"P-" + i + "\",\"title\":\"Деталь " + i + "\",\"model_object_id\":"
                    + ParseBackend.pointer("Models", DemoData.camry) + "}");
        }
        ParseBackend.createMany("Toyota", rows);

        MenuActivity menu = chooseCar(DemoData.toyota, DemoData.camry);
        while (menu.findViewById(R.id.img_model) == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertEquals("Загрузка каталога ..", ((TextView) menu.findViewById(R.id.progress_title)).getText().toString());
        // The search button is hidden while the catalogue loads and is waited for below once the
        // download ends.
        assertEquals(View.GONE, menu.findViewById(R.id.fab).getVisibility());

        waitFor("the search button", () -> menu.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        waitFor("all 1003 rows of Camry", () -> CatalogHelper.getCatalog().size() == 1003);
        assertTrue(menu.getActivityMenuBinding().toolbar.getMenu().findItem(R.id.action_menu_qr).isVisible());
        // scrolling down the results hides the toolbar and the search button, scrolling up shows them
        catalog(menu).setSearchResult("деталь");
        RecyclerView results = (RecyclerView) menu.findViewById(R.id.recycle_view);
        waitFor("the results", () -> results.getChildCount() > 3);
        View toolbar = menu.getActivityMenuBinding().toolbar;
        // Scrolling 300 pixels down should move the toolbar up by its full height and push the
        // button down; scrolling back by the same amount returns both offsets to zero.
        results.scrollBy(0, 300);
        waitFor("the hidden toolbar", () -> toolbar.getTranslationY() == -toolbar.getHeight()
                && menu.findViewById(R.id.fab).getTranslationY() > 0);
        results.scrollBy(0, -300);
        waitFor("the shown toolbar", () -> toolbar.getTranslationY() == 0 && menu.findViewById(R.id.fab).getTranslationY() == 0);

        ImageView avatar = (ImageView) menu.findViewById(R.id.img_model);
        // The picture comes from the file seeded with the mark, and an intrinsic width of 2 shows
        // that the decoded image itself reached the view.
        waitFor("the mark's picture", () -> avatar.getDrawable() != null);
        assertEquals(2, avatar.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void searchListsSortedMatchesUnderTheHeaderAndTheFirstSearchExplainsAnalogs() throws Exception {
        DemoData.seed();
        MenuActivity menu = openCatalogue(DemoData.toyota, DemoData.camry);
        // Tapping the search button expands the toolbar's search view.
        menu.findViewById(R.id.fab).performClick();
        SearchView search = (SearchView) menu.getActivityMenuBinding().toolbar.getMenu().findItem(R.id.action_search).getActionView();
        assertTrue(search.isShown());
        search.setQuery("КОЛОД", false);
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recycle_view);
        // Three children are the header plus the two pad rows. The uppercase query still matches,
        // and the front pads are found through their linked title row rather than an inline title.
        waitFor("the results", () -> list.getChildCount() == 3);
        // Rows come ordered by title, so the rear pads precede the brake pads, and the front note
        // follows the article in parentheses.
        assertEquals(Arrays.asList("Результаты поиска", "Колодки задние", "04466-33180",
                "Колодки тормозные", "04465-33450", "(передние)"), texts(list));
        List<HintScreen> hints = hints(menu);
        // The newest hint dialog from the first search shows the analog explanation.
        assertTrue(hints.get(hints.size() - 1).getDialog().findViewById(R.id.wrapAnalog).isShown());

        search.setQuery("фильтр", false);
        waitFor("the filter", () -> list.getChildCount() == 2);
        // A second search adds no hint screen. Its two children are the header and the oil filter,
        // because the other model's air filter is not in this model's catalogue.
        assertEquals(hints, hints(menu));

        ((CatalogRecAdapter) list.getAdapter()).setData(null);
        // With null data the adapter still keeps its header row.
        waitFor("the header alone", () -> list.getChildCount() == 1);
    }

    @Test
    public void aCountOrPageThatFailsEndsTheDownloadWithItsErrorAndSavesNothing() throws Exception {
        DemoData.seed();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            rows.add("{\"article\":\"P-" + i + "\",\"model_object_id\":" + ParseBackend.pointer("Models", DemoData.camry) + "}");
        }
        ParseBackend.createMany("Toyota", rows);
        // A one-element array lets the refusing lambda read which request to refuse, while the
        // test switches it from the count query to a paged skip query.
        String[] refused = {"\"count\""};
        // Only requests to the model's class that contain the marker are refused, with this text
        // as the server error.
        ServerFault.refuse(request -> request.contains("/classes/Toyota") && request.contains(refused[0]), "Сервер недоступен");
        MenuActivity menu = chooseCar(DemoData.toyota, DemoData.camry);
        downloadEndsWith(menu, "Сервер недоступен");

        refused[0] = "\"skip\"";
        menu.startSelectModel();
        settle(10);
        // The toast is reset only after settling, so the check below sees the reopened download's
        // error and not the first one.
        ShadowToast.reset();
        menu.startCatalog();
        downloadEndsWith(menu, "Сервер недоступен");
    }

    /**
     * Shared ending of a failed download: the error toast, the progress block gone, the search
     * button still hidden, and after half a second nothing stored, so no partial page was kept.
     */
    private static void downloadEndsWith(MenuActivity menu, String error) {
        waitFor("the error", () -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains(error));
        waitFor("the hidden progress bar", () -> ((View) menu.findViewById(R.id.progress_title).getParent()).getVisibility() == View.GONE);
        assertEquals(View.GONE, menu.findViewById(R.id.fab).getVisibility());
        settle(500);
        assertEquals(0, CatalogHelper.getCatalog().size());
    }

    @Test
    public void leavingTheCatalogueWhileItsQueriesRunShowsNothingOfThem() throws Exception {
        DemoData.seed();
        ParseBackend.create("Models_Sub", "{\"title\":\"Camry XV70\",\"model_id\":" + ParseBackend.pointer("Models", DemoData.camry) + "}");
        CountDownLatch subModels = new CountDownLatch(1);
        // The sub-model query is held until the latch opens. With two sub-models, its answer would
        // otherwise bring up the choice dialog.
        ServerFault.hold(request -> request.contains("/classes/Models_Sub"), subModels);
        MenuActivity menu = chooseCar(DemoData.toyota, DemoData.camry);
        while (catalog(menu) == null || catalog(menu).getView() == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        leave(menu, subModels);
        // No alert dialog means the late sub-model answer was ignored after leaving.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);

        CountDownLatch analogsAndShops = new CountDownLatch(1);
        // Holds the analog and shop queries, so both taps below are still waiting when the
        // catalogue is left.
        ServerFault.hold(request -> request.contains("/classes/OrigAndAnalog") || request.contains("/classes/BizAndArticle"), analogsAndShops);
        menu.startCatalog();
        waitFor("the catalogue", () -> menu.findViewById(R.id.fab) != null && menu.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        catalog(menu).setSearchResult("колод");
        waitFor("the results", () -> row(menu, DemoData.pads) != null);
        row(menu, DemoData.pads).findViewById(R.id.btn_analogs).performClick();
        row(menu, DemoData.pads).findViewById(R.id.biz).performClick();
        leave(menu, analogsAndShops);
        // Neither late answer may start an activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Leaves the catalogue for the model choice, then lets the held answers come. */
    private static void leave(MenuActivity menu, CountDownLatch held) {
        // The fragment is kept before leaving, so its detachment can be polled.
        CatalogFragment left = catalog(menu);
        menu.startSelectModel();
        // A null activity shows the fragment was detached; only then are the held answers released
        // and given a second to arrive.
        waitFor("the catalogue to be left", () -> left.getActivity() == null);
        held.countDown();
        settle(1000);
    }

    @Test
    public void theStoredCatalogueMatchesArticleOrTitleInAnyCaseWithinTheModel() {
        // In the first model, two rows match "Br" by article in any case and one by title. The
        // second model's row shows only under its own model id.
        save("m1", "BR-100", "Колодки");
        save("m1", "xbr-200", "Диск");
        save("m1", "F-1", "Фильтр brake");
        save("m2", "BR-300", "Колодки");
        // The three arguments pass the query as typed, in lower case and in upper case.
        assertEquals(Arrays.asList("BR-100", "F-1", "xbr-200"), articles(CatalogHelper.getSearchResult("m1", "Br", "br", "BR")));
        assertEquals(Arrays.asList("BR-300"), articles(CatalogHelper.getSearchResult("m2", "Br", "br", "BR")));
        assertEquals(Arrays.asList("BR-100"), articles(CatalogHelper.getSearchResult("m1", "Колодки", "колодки", "КОЛОДКИ")));
        assertTrue(CatalogHelper.catalogExists("m2"));
        // A model with no saved rows reports no catalogue.
        assertEquals(false, CatalogHelper.catalogExists("m3"));
    }

    /**
     * Collects the hint dialogs currently attached to the activity's platform fragment manager.
     */
    private static List<HintScreen> hints(MenuActivity menu) {
        List<HintScreen> hints = new ArrayList<>();
        for (android.app.Fragment shown : menu.getFragmentManager().getFragments()) {
            if (shown instanceof HintScreen) hints.add((HintScreen) shown);
        }
        return hints;
    }

    private static void save(String model, String article, String title) {
        Catalog row = new Catalog();
        row.idModel = model;
        row.article = article;
        row.title = title;
        row.save();
    }

    /**
     * Sorted so the assertions do not depend on the order in which the store returns rows.
     */
    private static List<String> articles(List<Catalog> rows) {
        List<String> articles = new ArrayList<>();
        for (Catalog row : rows) articles.add(row.article);
        java.util.Collections.sort(articles);
        return articles;
    }
}
