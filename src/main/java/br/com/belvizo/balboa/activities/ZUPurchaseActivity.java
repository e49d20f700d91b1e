/*
 * Sells in-app products through the Play billing service held in mService, using billing API
 * version 3. Once the service connects, a background task queries the SKU details for the IDs a
 * subclass supplies, hands the JSON list back to the subclass, then reports success or shows an
 * error dialog. Purchases go through buyProduct, which stores a random payload and the revenue to
 * log, then launches the store's buy flow with request code 1001. onActivityResult accepts a
 * result only when its developerPayload matches the stored payload; it then logs the stored
 * revenue, activates the product and closes the screen.
 */
package br.com.belvizo.balboa.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUAnalytics;
import br.com.belvizo.balboa.support.ZURandomString;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZUPurchaseActivity extends ZUActivity {

    /**
     * Codes compared against the RESPONSE_CODE value in the service's bundles; any other code
     * leads to no action in buyProduct.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    public static final String INAPP_ITEM_TYPE = "inapp";
    public static final int INAPP_API_VERSION = 3;

    /**
     * Created anew on each service connection, so every reconnect of the billing service queries
     * the prices again.
     */
    private DownloadInfoTask task;
    protected ZUProduct mProduct;

    protected String priceSingle;
    protected String priceBundle;
    protected String priceFull;
    protected String priceLanguageBundle;
    protected ZURevenue revenueSingle;
    protected ZURevenue revenueBundle;
    protected ZURevenue revenueLanguageBundle;

    /**
     * Revenue of the purchase in flight, set by buyProduct and logged by onActivityResult, since
     * the purchase result carries no price of its own.
     */
    private ZURevenue mRevenue;
    /**
     * Written by loadProducts on the worker thread and read by onPostExecute to choose between
     * success and the error dialog.
     */
    private boolean isPriceLoaded;

    /**
     * Payload of the purchase in flight; it stays null until buyProduct runs, so a result arriving
     * on a fresh instance never matches and activates nothing.
     */
    private String payLoad;

    protected void buyProduct(String mIdProduct, ZURevenue zuRevenue) {
        ZUAnalytics.logInitiatedCheckout();
        try {
            String packageName = ZUApplication.getContext().getPackageName();

            // Each attempt gets a new payload from ZURandomString(36), which ties the later
            // purchase result to this exact request.
            payLoad = new ZURandomString(36).nextString();
            mRevenue = zuRevenue;

            Bundle buyIntentBundle = mService.getBuyIntent(INAPP_API_VERSION, packageName, mIdProduct, INAPP_ITEM_TYPE, payLoad);

            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // OK launches the store's purchase UI; its outcome comes back to onActivityResult
            // under request code 1001.
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            }

            // An item the account already owns is activated locally and the screen closes, with no
            // revenue logged.
            if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                ZUProductManager.getInstance().activateProductWithID(mIdProduct, true);
                this.finish();
            }

            if (response == BILLING_RESPONSE_RESULT_ERROR) {
                showAlertDialog(getResources().getString(R.string.error), getResources().getString(R.string.shop_fail), false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the DownloadInfoTask worker thread with the DETAILS_LIST strings, each a JSON
     * object describing one SKU.
     */
    protected abstract void readResponseList(ArrayList<String> responseList);

    @Override
    protected ServiceConnection getServiceConnection() {
        return new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the binder as the billing interface and starts the price query at once, so
                // prices are requested only after mService is usable.
                mService = IInAppBillingService.Stub.asInterface(service);
                task = new DownloadInfoTask();
                task.execute();
            }
        };
    }

    /**
     * All these IDs are priced together in a single getSkuDetails call.
     */
    protected abstract ArrayList<String> productsID();

    protected abstract void didFinishLoadingProducts();

    /**
     * Runs on the DownloadInfoTask background thread because getSkuDetails is a blocking remote
     * call; isPriceLoaded ends true only for response code OK, false for any other code or
     * exception.
     */
    protected void loadProducts() {

        Bundle querySkus = new Bundle();

        ArrayList<String> productIDs = productsID();

        querySkus.putStringArrayList("ITEM_ID_LIST", productIDs);

        try {

            String packageName = ZUApplication.getContext().getPackageName();

            Bundle skuDetails = mService.getSkuDetails(INAPP_API_VERSION, packageName, INAPP_ITEM_TYPE, querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");

            if (response == BILLING_RESPONSE_RESULT_OK) {
                isPriceLoaded = true;
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");
                readResponseList(responseList);
            } else {
                isPriceLoaded = false;
            }
        } catch (Exception e) {
            isPriceLoaded = false;
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Ignores results for other request codes and flows that return no data; on RESULT_OK the
        // purchase JSON carries productId and the developerPayload sent by buyProduct.
        if (requestCode != 1001 || data == null) return;

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        if (resultCode == Activity.RESULT_OK) {
            try {
                JSONObject jo = new JSONObject(purchaseData);
                String productId = jo.getString("productId");
                String payLoad = jo.getString("developerPayload");

                // A payload mismatch drops the result without activation; the activated ID comes
                // from the result JSON, not from the ID passed to buyProduct.
                if (payLoad.equals(this.payLoad)) {

                    ZUAnalytics.logRevenue(mRevenue);

                    ZUProductManager.getInstance().activateProductWithID(productId, true);
                    this.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Percentage saved by paying val1 for a bundle of multi items instead of val2 for each:
     * ceil(val1 / (multi * val2) * 100), then the distance from 100. Example: val1 10, val2 2,
     * multi 10 gives ceil(50) = 50 and returns 50; val1 25 gives 125 and returns 25, positive
     * because abs drops the sign.
     */
    public int discount(double val1, double val2, int multi) {
        val1 = Math.ceil((val1 / (multi * val2)) * 100);
        return (int) Math.abs(val1 - 100);
    }

    /**
     * Loads prices off the main thread: onPreExecute shows the loading UI, doInBackground runs
     * loadProducts, and onPostExecute, back on the main thread, either calls
     * didFinishLoadingProducts or shows the price-load error, then hides the loading UI in both
     * cases.
     */
    private class DownloadInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            loadProducts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (isPriceLoaded) {
                didFinishLoadingProducts();
            } else {
                showAlertDialog(getResources().getString(R.string.error),
                        getResources().getString(R.string.shop_load_prices_fail), true);
            }
            hideLoading();
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }
    }
}
