/*
 * Callback that delivers a list of SKU strings once they are obtained.
 */
package com.lorvoto.DriverHelp.interfaces;

import java.util.ArrayList;

public interface IPurchaseItemsGot {

    void OnItemsGot(ArrayList<String> skusList);
}
