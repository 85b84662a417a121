/*
 * Shows a list of in-app donation items with their store prices and lets the user buy one through
 * the Google Play In-app Billing service, API version 3. onActivityCreated binds to the billing
 * service. Once it is connected and billing is supported, earlier purchases are consumed. Then the
 * item definitions are fetched from the Parse class PurchaseItems and handed to
 * PurchaseItemsParser, whose callback starts GetPrices. GetPrices asks the billing service for SKU
 * details off the main thread, populateDetails merges the prices into the parser's items, and
 * onPostExecute fills the RecyclerView and reveals the buy button. Every step uses the shared
 * billingService field, which is null until the connection is made and again after a disconnect.
 */
package com.lorvoto.DriverHelp.fragments;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.adapter.DonateAdapter;
import com.lorvoto.DriverHelp.billing.util.SkuDetails;
import com.lorvoto.DriverHelp.custom_views.MyLinearLayoutManager;
import com.lorvoto.DriverHelp.databinding.FragmentDonateBinding;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.PurchaseItemsParser;
import com.lorvoto.DriverHelp.holders.PurchaseItemsParser.ItemsHolder;
import com.lorvoto.DriverHelp.interfaces.IPurchaseItemsGot;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class DonateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * SKU passed to getBuyIntent when the floating button is pressed; this class only reads it, so
     * a purchase uses whatever value it holds at click time.
     */
    public static String ITEM_SKU = "";
    final private Lo Lo = new Lo(this);
    private final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Bundle key under which getSkuDetails expects the list of SKUs to look up.
     */
    private final String ITEM_ID_LIST = "ITEM_ID_LIST";
    /**
     * Set when the service connects and cleared on disconnect; a billing call made while it is
     * null throws a NullPointerException.
     */
    public IInAppBillingService billingService;
    /**
     * Billing API success code.
     */
    public final int BILLING_RESPONSE_RESULT_OK = 0;
    private FragmentDonateBinding binding;


    /**
     * (arbitrary) request code for the purchase flow
     */
    public static final int RC_REQUEST = 10001;

    /**
     * Receives the binder requested in onActivityCreated; onServiceConnected is what starts the
     * whole loading chain.
     */
    private ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Lo.ge(" skuDetails onServiceDisconnected billingService:  " + billingService);
            billingService = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            Lo.g(" skuDetails onServiceConnected billingService:  " + billingService);
            try {
                // Asks whether version 3 in-app billing is available for this package; any code
                // other than 0 shows the error snackbar, and nothing is loaded.
                int response = billingService.isBillingSupported(3, getActivity().getPackageName(), ITEM_TYPE_INAPP);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    Utils.showSnackBar(binding.content, R.string.toast_title_error_donate,R.string.toast_title_error_donate,null,true);
                    Lo.ge("Billing problem");
                } else {
                    // Consumption runs before the list loads so that items bought earlier can be
                    // bought again; if it throws a RemoteException, loadPurchaseItems is skipped
                    // as well.
                    consumeAllItems();
                    loadPurchaseItems();

                }
            } catch (RemoteException e) {
                Lo.ge("Billing problem");

            }


        }
    };


    public DonateFragment() {
    }

    public static DonateFragment newInstance() {
        DonateFragment fragment = new DonateFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Lo.g(" #onCreateView: ");
        // The binding is kept in a field because the service callback and GetPrices later reach
        // content, fab, progressBar and recycleView through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_donate, container, false);
        binding.recycleView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.btnEmail.setOnClickListener(this);
        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setTracker("Donate", "Click",ITEM_SKU);
                startPaidActivity();
            }

        });
        return binding.getRoot();
    }

    /**
     * Runs only when RESPONSE_CODE is BILLING_RESPONSE_RESULT_OK. Each entry of
     * INAPP_PURCHASE_DATA_LIST is a JSON purchase record, and it is consumed by its "purchaseToken"
     * field. The results of consumePurchase are not checked.
     */
    private void consumeAllItems() throws android.os.RemoteException {
        int response;

        Bundle ownedItems = billingService.getPurchases(3, getActivity().getPackageName(),
                ITEM_TYPE_INAPP, null);
        response = ownedItems.getInt("RESPONSE_CODE");
        if (response == BILLING_RESPONSE_RESULT_OK) {
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            // consume the purchases
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);

                Lo.ge("purchaseData problem: "+ purchaseData);

                // Gson parses each record only to read purchaseToken; for example, a record
                // containing "purchaseToken":"t1" leads to consumePurchase(3, package, "t1").
                billingService.consumePurchase(3, getActivity().getPackageName(), new Gson().fromJson(purchaseData,JsonObject.class).get("purchaseToken").getAsString());

            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Lo.g("# onActivityCreated ");

        // The explicit package is needed because current Android versions reject bindService with
        // an implicit service intent.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the results arrive in serviceConn, and
        // onDestroy undoes this bind.
        getActivity().bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    private void loadPurchaseItems() {
        Lo.g("# loadPurchaseItems   ");
        // A query error shows and logs its message, and an empty result shows the no-items
        // snackbar; either way GetPrices never runs, so the code that hides progressBar is not
        // reached.
        ParseQuery<ParseObject> query_items = ParseQuery.getQuery("PurchaseItems");
        query_items.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> purchaseItems, ParseException e) {
                if (e == null) {
                    if (purchaseItems.size() == 0) {
                        Utils.showSnackBar(binding.content,R.string.error_label_no_purchase_items,R.string.error_label_no_purchase_items,null,true);
                    } else {
                        // The listener is registered before parseData is called; it receives the
                        // parsed SKU list and starts the price lookup.
                        PurchaseItemsParser.INSTANCE.AddOnPurchaseItemsGot(new IPurchaseItemsGot() {
                            @Override
                            public void OnItemsGot(ArrayList<String> sku_items) {
                                Lo.g("# OnItemsGot e:  " + new Gson().toJson(sku_items));
                                new GetPrices(sku_items).execute();
                            }
                        });
                        PurchaseItemsParser.INSTANCE.parseData(purchaseItems);
                    }
                } else {
                   Utils.showDevToast(e.getMessage());
                    Lo.ge(" error: " + e.getMessage());
                }
            }
        });

    }

    /**
     * Looks up store prices on a background thread and shows them on the main thread; a new
     * instance is created for each SKU list because an AsyncTask can execute only once.
     */
    class GetPrices extends AsyncTask<Void, Void, List<ItemsHolder>> implements Comparator<ItemsHolder> {

        private DonateAdapter adapter;
        private ArrayList<String> sku_items;

        public GetPrices(ArrayList<String> sku_items) {
            this.sku_items = sku_items;
        }

        @Override
        protected List<PurchaseItemsParser.ItemsHolder> doInBackground(Void... params) {
            Bundle skuDetails;
            List<ItemsHolder> list;
            try {
                Bundle querySkus = new Bundle();
                // All SKUs go into a single getSkuDetails request.
                querySkus.putStringArrayList(ITEM_ID_LIST, sku_items);
                skuDetails = billingService.getSkuDetails(3, GlobalApplication.context.getPackageName(), ITEM_TYPE_INAPP, querySkus);
                list = populateDetails(skuDetails);

            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ItemsHolder> items_holder_list) {
            super.onPostExecute(items_holder_list);
            Lo.ge(" onPostExecute :  " + new Gson().toJson(items_holder_list));

            // The progress bar is hidden in both outcomes, while the fab is made visible only on
            // success.
            binding.progressBar.setVisibility(View.GONE);
            if (items_holder_list == null) {
                Utils.setTracker("Donate", "Click","PurchaseListError");
                Utils.showSnackBar(binding.content, R.string.toast_title_error_donate,R.string.toast_title_error_donate,null,true);
            } else {
                binding.fab.setVisibility(View.VISIBLE);
                adapter = new DonateAdapter(items_holder_list);
                binding.recycleView.setAdapter(adapter);
            }
        }

        @Override
        public int compare(ItemsHolder object1, ItemsHolder object2) {
            // Orders by priceDigit in ascending order: for 3000000 and 5000000 it returns
            // -2000000, which puts the first item before the second.
            return object1.getPriceDigit() - object2.getPriceDigit();
        }
    }

    /**
     * Builds the displayed list by matching each SKU returned by the store against the items
     * PurchaseItemsParser holds, so an item appears only if both the backend and the store know
     * it.
     */
    private List<ItemsHolder> populateDetails(Bundle skuDetails) {
        Lo.ge("=> PopulateDetails :  " + new Gson().toJson(skuDetails));
        List<ItemsHolder> list_items = new ArrayList<>();

        int response = skuDetails.getInt("RESPONSE_CODE");

        if (response == BILLING_RESPONSE_RESULT_OK) {
            List<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            Lo.g("responseList: " + responseList);
            Lo.g("responseList: " + responseList.size());

            for (String thisResponse : responseList) {
                // Gson is used here only to read price_amount_micros, the price in millionths of
                // the currency unit; for example, 2.50 gives 2500000.
                JsonObject response_json = new Gson().fromJson(thisResponse, JsonObject.class);
                SkuDetails temp;

                try {
                    temp = new SkuDetails(thisResponse);

                    // Every parser item whose id equals the SKU is updated in place and added, so
                    // the parser's own objects carry the prices afterwards, and duplicate ids give
                    // duplicate rows.
                    for (ItemsHolder item : PurchaseItemsParser.INSTANCE.getItems()) {
                        if (item.getItemId().equals(temp.getSku())) {
                            item.setPrice(temp.getPrice());
                            item.setPriceDigit(response_json.get("price_amount_micros").getAsInt());
                            Lo.ge("item: " + item.getPriceDigit());
                            list_items.add(item);

                        }
                    }

                } catch (JSONException e) {
                    // A record that SkuDetails cannot parse is logged and skipped, and the
                    // remaining records are still processed.
                    Lo.ge(e.getMessage() + e);

                }
            }

        }

        // no priced items: fill the list with placeholder entries
        if (list_items.size() == 0) {
            for (int i = 0; i < 6; i++) {
                // ItemsHolder is an inner class, so it needs the parser instance; placeholder i
                // gets id "i" and price 6 - i, so i = 0 gives "6uah" with priceDigit 6 and i = 5
                // gives "1uah" with priceDigit 1.
                PurchaseItemsParser.ItemsHolder item = PurchaseItemsParser.INSTANCE.new ItemsHolder();
                item.setItemId(i + "");
                item.setTitle("Fake: " + i);
                item.setPrice((6 - i) + "uah");
                item.setPriceDigit(6 - i);
                list_items.add(item);
            }
        }

        // Collections.sort uses ItemsHolder's own natural ordering, not GetPrices.compare.
        Collections.sort(list_items);
        return list_items;
    }

    private void startPaidActivity() {


        try {
            // Requests a buy intent for ITEM_SKU with an empty developer payload; the returned
            // PendingIntent opens the store's purchase screen.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, getActivity().getPackageName(), ITEM_SKU, ITEM_TYPE_INAPP, "");

            if (buyIntentBundle == null) {
                Utils.setTracker("Donate", "PurchasedError",ITEM_SKU);
                Toast.makeText(getActivity(), "Buy intent error", Toast.LENGTH_LONG).show();
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                if (pendingIntent == null) {
                    Utils.setTracker("Donate", "PurchasedError",ITEM_SKU);
                    Toast.makeText(getActivity(), "Pending intent error", Toast.LENGTH_LONG).show();
                } else {
                    // Because the activity starts the sender, the purchase result goes to the
                    // hosting activity's onActivityResult under RC_REQUEST, not to this fragment.
                    getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                            RC_REQUEST,
                            new Intent(),
                            0, 0, 0);

                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null billingService, is tracked and logged without
            // a message to the user.
            Utils.setTracker("Donate", "PurchasedError",ITEM_SKU);
            Lo.ge(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        Lo.g("# onClick: " + ITEM_SKU);

        // Only btnEmail is routed to this listener; the fab has its own.
        switch (v.getId()) {
            case R.id.btnEmail:
                Utils.setTracker("Email", "Email_Donate", "");
                Utils.sendEmail(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConn != null) {
            // Pairs with the bindService call in onActivityCreated and needs getActivity() to
            // still return the activity at this point.
            getActivity().unbindService(serviceConn);
        }
    }
}
