/*
 * Holds the app's catalogue of in-app products grouped into collections, read from the bundled
 * balboa_inapps.json asset, and records which product IDs were bought as boolean keys in
 * SharedPreferences named after the package. The singleton is built on first getInstance call,
 * which opens the preferences before the catalogue is parsed. activateProductWithID and
 * restorePurchases write those flags and then download or restore the matching products. The
 * remaining methods filter the sorted product list by collection, language or download state, or
 * count products per collection. ZUPromoManager is consulted during activation to match legacy
 * promo IDs.
 */
package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUFileHelper;

import com.android.vending.billing.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZUProductManager {
    /**
     * One entry per collection in the JSON, sorted by getOrder ascending once loading ends.
     */
    private List<ZUCollection> collections;
    private SharedPreferences sharedPreferences;
    /**
     * Every product of every collection in one flat list, sorted by getOrder across all
     * collections rather than grouped by collection.
     */
    private List<ZUProduct> objects;

    public interface OnRestorePurchasesListener {
        void onSuccess();
        void onFail();
    }

    private ZUProductManager() {
        checkPurchasedProductsDatabase();
        load();
    }

    private void addPurchasedProductWithID(String productID) {
        // commit writes synchronously, so the flag is stored before the download or restore that
        // follows and a later checkPurchaseWithProductID returns true. The value is always true,
        // and nothing in this class removes a key.
        sharedPreferences.edit().putBoolean(productID, true).commit();
    }

    private void checkPurchasedProductsDatabase() {
        String packageName = ZUApplication.getContext().getPackageName();
        sharedPreferences = ZUApplication.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    public static ZUProductManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Any parse exception stops the loop but keeps what was added so far, and both lists are still
     * sorted. A collection is added only after all its items, so a failure midway leaves that
     * collection's earlier products in objects while the collection itself is missing from
     * collections.
     */
    private void load() {
        objects = new ArrayList<>();
        collections = new ArrayList<>();

        try {
            JSONArray collectionsArray = new JSONArray(ZUFileHelper.loadJSONFromAssets("balboa_inapps.json"));

            for (int i = 0; i < collectionsArray.length(); i++) {
                JSONObject collectionDescription = collectionsArray.getJSONObject(i);
                ZUCollection collection = new ZUCollection(collectionDescription.getString("id"), collectionDescription);

                JSONArray objectsDescriptions = collectionDescription.getJSONArray("items");

                for (int j = 0; j < objectsDescriptions.length(); j++) {
                    JSONObject objectDescription = objectsDescriptions.getJSONObject(j);

                    ZUProduct product = new ZUProduct(collection, objectDescription.getString("id"), objectDescription);
                    objects.add(product);
                }

                collections.add(collection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ascending by order: products with orders 3, 1, 2 end up as 1, 2, 3. Collections.sort is
        // stable, so equal orders keep their JSON order.
        Collections.sort(objects, new Comparator<ZUProduct>() {
            @Override
            public int compare(ZUProduct p1, ZUProduct p2) {
                return p1.getOrder() - p2.getOrder();
            }
        });

        Collections.sort(collections, new Comparator<ZUCollection>() {
            @Override
            public int compare(ZUCollection c1, ZUCollection c2) {
                return c1.getOrder() - c2.getOrder();
            }
        });
    }

    /**
     * A product matches when the given ID equals its own ID, its collection's ID, its promo's ID,
     * or the promo ID of a legacy promo listing its collection. One collection or promo ID
     * therefore unlocks every product in it, and each match is flagged under the product's own ID
     * rather than the ID passed in.
     */
    public void activateProductWithID(String productID, boolean shouldDownload) {
        for (ZUProduct product : objects) {
            boolean acticatedProecuctWithID = product.productID.equals(productID);
            acticatedProecuctWithID = acticatedProecuctWithID || product.getCollection().getCollectionID().equals(productID);
            acticatedProecuctWithID = acticatedProecuctWithID || product.getPromo().getPromoID().equals(productID);
            acticatedProecuctWithID = acticatedProecuctWithID || ZUPromoManager.getInstance().legacyItemsContainsProduct(product, productID);

            if (acticatedProecuctWithID) {
                addPurchasedProductWithID(product.productID);

                // Downloads only when the content is absent and downloading was requested;
                // otherwise it restores. restorePurchases passes false, so restoring never
                // triggers a download.
                if (!product.downloaded() && shouldDownload) {
                    product.download();
                } else {
                    product.restore();
                }
            }
        }
    }

    public boolean checkPurchaseWithProductID(String productID) {
        // Returns false for any ID that was never activated.
        return sharedPreferences.getBoolean(productID, false);
    }

    /**
     * Builds a new list, so callers may change it freely; its order follows the sorted
     * collections.
     */
    public ArrayList<ZUCollection> collectionsWithLanguage(String language)
    {
        ArrayList<ZUCollection> collections = new ArrayList<>();

        for (ZUCollection collection : this.collections) {
            if (collection.getLanguage().equals(language)) {
                collections.add(collection);
            }
        }

        return collections;
    }

    public ArrayList<ZUProduct> downloadedProducts() {
        ArrayList<ZUProduct> products = new ArrayList<>();

        for (ZUProduct product : objects) {
            // Excludes embedded products, unlike playableProducts, which returns every downloaded
            // product.
            if (product.downloaded() && !product.isEmbedded()) {
                products.add(product);
            }
        }

        return products;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter the manager's catalogue.
     */
    public List<ZUCollection> getCollections() {
        return collections;
    }

    public List<ZUProduct> getObjects() {
        return objects;
    }

    public ArrayList<ZUProduct> playableProducts() {
        ArrayList<ZUProduct> products = new ArrayList<>();

        for (ZUProduct currentProduct : objects) {
            if (currentProduct.downloaded()) {
                products.add(currentProduct);
            }
        }

        return products;
    }

    public ArrayList<ZUProduct> playableProductsWithCollection(ZUCollection collection) {
        ArrayList<ZUProduct> validProducts = new ArrayList<>();
        List<ZUProduct> products = productsWithCollection(collection);

        for (ZUProduct product : products) {
            if (product.downloaded()) {
                validProducts.add(product);
            }
        }

        return validProducts;
    }

    public ArrayList<ZUProduct> playableProductsWithLanguage(String language) {
        ArrayList<ZUProduct> products = new ArrayList<>();

        for (ZUProduct currentProduct : objects) {
            boolean playableProductWithCorrectLanguage = (currentProduct.downloaded() && currentProduct.getCollection().getLanguage().equals(language));
            if (playableProductWithCorrectLanguage) {
                products.add(currentProduct);
            }
        }

        return products;
    }

    public List<ZUProduct> productsWithCollection(ZUCollection collection) {
        return productsWithCollection(collection.getCollectionID());
    }

    public List<ZUProduct> productsWithCollection(String collectionID) {
        List<ZUProduct> products = new ArrayList<>();

        for (ZUProduct product : objects) {
            if (product.getCollection().getCollectionID().equals(collectionID)) {
                products.add(product);
            }
        }

        return products;
    }

    /**
     * When the returned Bundle's RESPONSE_CODE is 0, each string in INAPP_PURCHASE_ITEM_LIST is
     * activated without downloading, and only then is onSuccess called. Any other code, or a
     * RemoteException, calls onFail instead, and nothing is activated.
     */
    public void restorePurchases(a iabService, OnRestorePurchasesListener listener) {
        Bundle ownedItems;
        try {
            ownedItems = iabService.a(3, ZUApplication.getContext().getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDatas = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (int i = 0; i < purchaseDatas.size(); i++) {
                    activateProductWithID(purchaseDatas.get(i), false);
                }
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        } catch (RemoteException e) {
            listener.onFail();
            e.printStackTrace();
        }
    }

    public boolean shouldShowPromo() {
        // True only while the package-named preferences hold no entries at all, which means no
        // product has been activated through this manager yet.
        return (sharedPreferences.getAll().size() == 0);
    }

    /**
     * Counts the products whose collection ID matches. With withPlaceHolder true, every product
     * counts; with it false, free ones are skipped. For example, 5 products of which 2 are free
     * give 5 or 3.
     */
    public int totalProductsWithFreeProducts(String collectionID, boolean withPlaceHolder) {
        int total = 0;

        for (ZUProduct product : objects) {
            if (product.getCollection().getCollectionID().equals(collectionID)) {
                if (withPlaceHolder) {
                    total++;
                } else {
                    if (!product.isFree()) {
                        total++;
                    }
                }
            }
        }

        return total;
    }

    /**
     * Sums the per-collection counts, so a collection ID listed twice is counted twice.
     */
    public int totalProductsWithFreeProducts(List<String> collectionIDs, boolean withPlaceHolder) {
        int total = 0;

        for (String collection : collectionIDs) {
            total += totalProductsWithFreeProducts(collection, withPlaceHolder);
        }

        return total;
    }

    /**
     * Sums over every loaded collection in sorted order.
     */
    public int totalProductsWithFreeProducts(boolean withPlaceHolder) {
        int total = 0;

        for (ZUCollection collection : collections) {
            total += totalProductsWithFreeProducts(collection.getCollectionID(), withPlaceHolder);
        }

        return total;
    }

    /**
     * The JVM initialises this holder on first access, so the manager is created lazily and
     * exactly once, even with concurrent callers.
     */
    private static class Singleton {
        private static final ZUProductManager INSTANCE = new ZUProductManager();
    }
}
