/*
 * Checks the main menu activity: the drawer entry for the saved car, the feedback prompt counted
 * over launches in preferences, the share and mail actions in the drawer, and restoring the shown
 * fragment after recreation. Each launch builds a fresh activity through Robolectric, while
 * MenuDrawer's instance and the preferences carry the saved car and the launch counter from one
 * launch to the next.
 */
package com.lorvoto.DriverHelp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.fragments.DonateFragment;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.model.MenuDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppCase {

    private static MenuActivity launch() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    public void homeOpensTheDrawerWhichNamesTheSavedCar() throws Exception {
        DemoData.seed();
        MenuActivity menu = launch();
        // The marks must be stored before the drawer can name the car.
        waitFor("the marks to be stored", () -> !MarksModelsHelper.getMarksList().isEmpty());
        MenuItem catalog = menu.getActivityMenuBinding().navigationView.getMenu().findItem(R.id.navigation_item_catalog);
        // With no car saved, the catalogue entry is hidden.
        assertFalse(catalog.isVisible());

        MenuDrawer.getInstance().setIdMarkModel(DemoData.toyota, DemoData.camry);
        assertTrue(catalog.isVisible());
        // The entry's title joins the mark and model titles with a space.
        assertEquals("Toyota Camry", catalog.getTitle().toString());
        // The toolbar's home button opens the drawer.
        shadowOf(menu).clickMenuItem(android.R.id.home);
        waitFor("the drawer", () -> menu.getActivityMenuBinding().drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(texts(menu.getActivityMenuBinding().navigationView).containsAll(java.util.Arrays.asList("Toyota", "Camry")));

        // Empty ids clear the saved car and hide the entry again.
        MenuDrawer.getInstance().setIdMarkModel("", "");
        assertFalse(catalog.isVisible());
        // a later launch finds the saved car in the drawer at once
        MenuDrawer.getInstance().setIdMarkModel(DemoData.toyota, DemoData.camry);
        MenuItem restored = launch().getActivityMenuBinding().navigationView.getMenu().findItem(R.id.navigation_item_catalog);
        assertTrue(restored.isVisible());
        // On a fresh launch the restored title has no space between mark and model, unlike the
        // title set while running.
        assertEquals("ToyotaCamry", restored.getTitle().toString());
    }

    @Test
    public void theTenthLaunchAsksForFeedbackAndItsButtonsWriteTheCounter() {
        // A launch at 9 raises the counter to 10 without a dialog. The next launch at 10 shows the
        // prompt and leaves the counter at 10.
        SharedPreferences.putInteger("countStart", 9);
        launch();
        assertEquals(10, (int) SharedPreferences.getInteger("countStart"));
        assertNull(ShadowDialog.getLatestDialog());

        MenuActivity menu = launch();
        assertEquals(10, (int) SharedPreferences.getInteger("countStart"));
        // The neutral button sets the counter back to -5.
        feedbackButton(Dialog.BUTTON_NEUTRAL);
        assertEquals(-5, (int) SharedPreferences.getInteger("countStart"));

        SharedPreferences.putInteger("countStart", 10);
        menu = launch();
        feedbackButton(Dialog.BUTTON_POSITIVE);
        // The positive button sets 999 and opens the app's page.
        assertEquals(999, (int) SharedPreferences.getInteger("countStart"));
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(menu.getString(R.string.url_share_app), rate.getDataString());

        SharedPreferences.putInteger("countStart", 10);
        menu = launch();
        feedbackButton(Dialog.BUTTON_NEGATIVE);
        // The negative button also sets -5 and starts an email to the info address.
        assertEquals(-5, (int) SharedPreferences.getInteger("countStart"));
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{menu.getString(R.string.email_info)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Presses a button on the showing feedback dialog and lets its action run.
     */
    private static void feedbackButton(int which) {
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.getButton(which).performClick();
        settle(10);
    }

    @Test
    public void theDrawerSharesTheAppAndWritesAnEmail() {
        MenuActivity menu = launch();
        Intent share = fromDrawer(menu, R.id.navigation_item_share);
        // Sharing wraps a send intent carrying the app URL in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(menu.getString(R.string.url_share_app), shared.getStringExtra(Intent.EXTRA_TEXT));

        // Mail also comes wrapped in a chooser; the inner intent carries the address and the app
        // name as subject.
        Intent mail = ((Intent) fromDrawer(menu, R.id.navigation_item_mail).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{menu.getString(R.string.email_info)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(menu.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static Intent fromDrawer(MenuActivity menu, int item) {
        menu.getActivityMenuBinding().navigationView.getMenu().performIdentifierAction(item, 0);
        // Settling for 300 ms lets the drawer's queued action run before the started activity is
        // read.
        settle(300);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void aRecreatedMenuShowsTheFragmentItShowedBefore() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        controller.get().getActivityMenuBinding().navigationView.getMenu()
                .performIdentifierAction(R.id.navigation_item_donate, 0);
        settle(300);
        controller.recreate();
        settle(10);
        // After recreation, the content frame holds a donation fragment again.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DonateFragment);
    }
}
