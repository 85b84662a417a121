/*
 * Parses one product entry from a JSON string, keeping its productId and price. Malformed JSON
 * makes the constructor throw JSONException.
 */
package com.lorvoto.DriverHelp.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the billing answer's DETAILS_LIST.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        // optString returns "" for a missing key, so both getters give an empty string rather than
        // null.
        sku = o.optString("productId");
        price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
