/*
 * Checkout screen for one product, received as a parcelable under PRODUCT_KEY, that offers three
 * purchases: the single product, its collection and its language promo. readResponseList sorts the
 * loaded SKU prices into a display string and a ZURevenue for each offer. Each click listener
 * passes the matching ID and revenue to buyProduct. The discount helpers compare those revenues,
 * so they only work after prices have loaded.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class ZUShopActivity extends ZUPurchaseActivity {

    public final static String PRODUCT_KEY = "checkout:PRODUCT_KEY";

    /**
     * Listeners read mProduct and the revenue fields at click time, so each gets whatever
     * readResponseList stored by then, or null if that SKU was not returned.
     */
    protected final View.OnClickListener singleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            buyProduct(mProduct.getProductID(), revenueSingle);
        }
    };

    protected final View.OnClickListener collectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            buyProduct(mProduct.collection.getCollectionID(), revenueBundle);
        }
    };

    protected final View.OnClickListener languageBundleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            buyProduct(mProduct.getPromo().getPromoID(), revenueLanguageBundle);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the billing service can deliver prices, since readResponseList compares every
        // SKU against this product's IDs.
        mProduct = getIntent().getParcelableExtra(PRODUCT_KEY);
        loadInterstitial();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back shows the interstitial loaded in onCreate, then closes the screen instead of
        // running the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitial();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void readResponseList(ArrayList<String> responseList) {
        try {
            // Each SKU is matched to at most one offer, checked in this order: product,
            // collection, collection full price, then promo. The full-price ID stores only its
            // display string, and unmatched IDs are ignored. A parse failure on one entry ends the
            // loop and leaves the later offers unset.
            for (String r : responseList) {

                JSONObject jo = new JSONObject(r);

                String productId = jo.getString("productId");
                String price = jo.getString("price");
                int micros = jo.getInt("price_amount_micros");
                String currency = jo.getString("price_currency_code");

                if (productId.equals(mProduct.getProductID())) {
                    priceSingle = price;
                    revenueSingle = new ZURevenue(micros, currency);

                } else if (productId.equals(mProduct.collection.getCollectionID())) {
                    priceBundle = price;
                    revenueBundle = new ZURevenue(micros, currency);

                } else if (productId.equals(mProduct.collection.getCollectionFullPriceID())) {
                    priceFull = price;

                } else if (productId.equals(mProduct.getPromo().getPromoID())) {
                    priceLanguageBundle = price;
                    revenueLanguageBundle = new ZURevenue(micros, currency);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discount of the collection against buying its products one by one, with the count from
     * getTotalProducts(false) as multi; needs revenueBundle and revenueSingle set by
     * readResponseList.
     */
    protected int discountForCollection() {
        return discount(revenueBundle.getPrice(), revenueSingle.getPrice(), mProduct.getCollection().getTotalProducts(false));
    }

    /**
     * Same comparison for the language promo, using the promo's product count as multi.
     */
    protected int discountForLanguageBundle() {
        return discount(revenueLanguageBundle.getPrice(), revenueSingle.getPrice(), mProduct.getPromo().getTotalProducts());
    }

}
