/* Stand-in for the store's billing service: prices from the caller's map, nothing owned unless a test says so. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, Long> pricesMicros;
    private final String currencyCode;
    private final Set<String> owned = new HashSet<>();

    public PlayStoreBillingService(Context context, Map<String, Long> pricesMicros, String currencyCode) {
        this.context = context;
        this.pricesMicros = pricesMicros;
        this.currencyCode = currencyCode;
    }

    // Replaces the owned SKUs with these.
    public void setOwned(String... skus) {
        owned.clear();
        owned.addAll(Arrays.asList(skus));
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                Long micros = pricesMicros.get(sku);
                if (micros == null) {
                    result.putInt("RESPONSE_CODE", 6);
                    return result;
                }
                JSONObject detail = new JSONObject();
                detail.put("productId", sku);
                // Every SKU is listed as inapp whatever type was asked for, whereas Play billing
                // lists subscriptions for the subs type.
                detail.put("type", "inapp");
                detail.put("price", format.format(micros / 1000000.0));
                detail.put("price_amount_micros", micros.longValue());
                detail.put("price_currency_code", currencyCode);
                details.add(detail.toString());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (owned.contains(sku)) {
            result.putInt("RESPONSE_CODE", 7);
            return result;
        }
        if (pricesMicros.get(sku) == null) {
            result.putInt("RESPONSE_CODE", 6);
            return result;
        }
        // This purchase data has no orderId, purchaseToken or purchaseTime, all of which Play
        // billing's purchase data carries.
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Intent intent = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        intent.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        return result;
    }
}
