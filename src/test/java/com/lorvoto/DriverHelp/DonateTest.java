package com.lorvoto.DriverHelp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.vending.billing.StoreStandIn;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.host.AndroidHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DonateTest extends AppCase {

    /** The store with prices, an owned item, and, paid, a buy intent: set up here among the tests alone. */
    static class PaidStore extends StoreStandIn {
        /**
         * Purchase tokens, in the order the app consumed them.
         */
        final List<String> consumed = new ArrayList<>();
        boolean paid;

        PaidStore() {
            prices.put("donate_big", new String[]{"50 грн.", "50000000"});
            prices.put("donate_small", new String[]{"20 грн.", "20000000"});
            // Priced but absent from the seeded purchase items, so it must not appear in the list.
            prices.put("not_listed", new String[]{"99 грн.", "99000000"});
            // An already owned small donation that the app should consume as soon as the screen
            // opens.
            owned.add("{\"productId\":\"donate_small\",\"purchaseToken\":\"owned-1\"}");
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            if (!paid) return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
            // A successful answer with a real pending intent, so the app can start the purchase
            // flow as an intent sender.
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                    org.robolectric.RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    }

    private static RecyclerView openDonate(Activity menu) {
        ((MenuActivity) menu).getActivityMenuBinding().navigationView.getMenu().performIdentifierAction(R.id.navigation_item_donate, 0);
        // Waits until the email button exists and the button found two parents above it is
        // visible, which marks the loaded donation layout.
        waitFor("the donation list", () -> menu.findViewById(R.id.btnEmail) != null
                && ((View) menu.findViewById(R.id.btnEmail).getParent().getParent()).findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        return (RecyclerView) menu.findViewById(R.id.recycle_view);
    }

    @Test
    public void donatingListsTheStorePricesAndAnUnpaidStoreRefusesToSell() throws Exception {
        DemoData.seed();
        PaidStore store = new PaidStore();
        AndroidHost.store = store;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = openDonate(menu);
        assertEquals(Arrays.asList("owned-1"), store.consumed);
        // Only the two seeded items are listed, small first, each with the store's formatted
        // price.
        assertEquals(Arrays.asList("20 грн.", "50 грн."), texts(list));

        // Selects the second row, the larger donation, before pressing the buy button.
        list.getChildAt(1).performClick();
        menu.findViewById(R.id.fab).performClick();
        assertEquals("Pending intent error", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.btnEmail).performClick();
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
    }

    @Test
    public void withoutPricesTheListHoldsThePlaceholders() throws Exception {
        DemoData.seed();
        // With no store installed by this test, six placeholder labels fill the list.
        RecyclerView list = openDonate(Robolectric.buildActivity(MenuActivity.class).setup().get());
        assertEquals(Arrays.asList("1uah", "2uah", "3uah", "4uah", "5uah", "6uah"), texts(list));
    }

    @Test
    public void aPaidPurchaseComingBackToTheMenuIsConsumed() throws Exception {
        DemoData.seed();
        PaidStore store = new PaidStore();
        store.paid = true;
        AndroidHost.store = store;
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        RecyclerView list = openDonate(controller.get());
        list.getChildAt(1).performClick();
        controller.get().findViewById(R.id.fab).performClick();
        // The purchase flow starts with request code 10001, the same code the result below comes
        // back with.
        assertEquals(10001, shadowOf(controller.get()).getLastIntentSenderRequest().requestCode);

        // The result is delivered between pause and resume, as it arrives when returning from the
        // purchase screen.
        controller.pause();
        shadowOf(controller.get()).callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra(
                "INAPP_PURCHASE_DATA", "{\"productId\":\"donate_big\",\"purchaseToken\":\"bought-1\"}"));
        controller.resume();
        // The owned token was consumed on opening and the bought one after the result, with the
        // purchase then logged as a tracker event.
        assertEquals(Arrays.asList("owned-1", "bought-1"), store.consumed);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("GAv4").toString().contains("&ea=Purchased, &ec=Donate, &el=donate_big"));
    }
}
