/*
 * Enum singleton that turns Parse records into purchase item holders and reports their item ids to
 * a single registered listener. Callers must register the listener with AddOnPurchaseItemsGot
 * before parseData, which calls it at the end; a later registration replaces the earlier one.
 * Prices are not read here: holders expose setters for them, and compareTo orders by the numeric
 * price.
 */
package com.lorvoto.DriverHelp.holders;

import com.lorvoto.DriverHelp.interfaces.IPurchaseItemsGot;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public enum PurchaseItemsParser {
    INSTANCE;
    private ArrayList<ItemsHolder> items;
    private IPurchaseItemsGot listener;
    public ArrayList<ItemsHolder> getItems() {
        return items;
    }

    public void AddOnPurchaseItemsGot(IPurchaseItemsGot listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds items and the id list in the same order as items_in, so the n-th id matches the
     * n-th holder.
     */
    public void parseData(List<ParseObject> items_in){

        items = new ArrayList<>();
        ArrayList<String> sku_items = new ArrayList<>();

        for (ParseObject item : items_in) {

            ItemsHolder holder = new ItemsHolder();
            holder.setItemId(item.getString("item_id"));
            holder.setTitle (item.getString("title"));
            sku_items.add(item.getString("item_id"));
            items.add(holder);

        }
        listener.OnItemsGot(sku_items);
    }

    public class ItemsHolder implements Comparable<ItemsHolder>{
        private int priceDigit;
        private String itemId;
        private String title;
        private String price;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getItemId() {
            return itemId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setPriceDigit(int priceDigit) {
            this.priceDigit = priceDigit;
        }

        public int getPriceDigit() {
            return priceDigit;
        }

        /**
         * Ascending by priceDigit: 300 against 150 gives 150, so the 300 item sorts after.
         */
        @Override
        public int compareTo(ItemsHolder temp) {

            return this.priceDigit-temp.getPriceDigit();

        }


    }
}
