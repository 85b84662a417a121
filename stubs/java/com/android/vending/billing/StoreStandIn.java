/*
 * Stand-in for the Google Play store's billing service (billing services are not rebuilt here).
 * It answers as a store with which nothing was paid: billing is supported, nothing is owned,
 * consuming answers OK, details come only for the SKUs it has prices for (none), and it gives no
 * buy intent. Its answers reach the app as they would from the store's process: through a parcel.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 6;

    /**
     * Price of each SKU the store sells, as its details JSON gives it ("price" and
     * "price_amount_micros"); empty here.
     */
    protected final Map<String, String[]> prices = new LinkedHashMap<>();
    /**
     * Purchase JSON of each item owned; empty here.
     */
    protected final ArrayList<String> owned = new ArrayList<>();

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] price = prices.get(sku);
            if (price != null) {
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\""
                        + price[0] + "\",\"price_amount_micros\":" + price[1] + "}");
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return delivered(answer);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_ERROR);
        return delivered(answer);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
        return delivered(answer);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String purchase : new ArrayList<>(owned)) {
            if (purchase.contains("\"purchaseToken\":\"" + purchaseToken + "\"")) owned.remove(purchase);
        }
        return RESULT_OK;
    }

    /** The answer as the app gets it across the binder: written to a parcel and read back. */
    protected static Bundle delivered(Bundle answer) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(answer);
            parcel.setDataPosition(0);
            return parcel.readBundle();
        } finally {
            parcel.recycle();
        }
    }
}
