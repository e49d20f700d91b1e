/*
 * Loads promotions from balboa_promos.json into two maps keyed by JSON key: current promos from
 * "items" and older ones from "legacyItems". It also keeps the "default" key as the language
 * fallback. Each array element is an object whose keys each map to a promo description, so a key
 * repeated in a later element overwrites the earlier promo. Lookups choose the promo for the
 * device language, find a promo containing a collection, or check whether a legacy promo lists a
 * product's collection, which ZUProductManager relies on when activating purchases.
 */
package br.com.belvizo.balboa.models.managers;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.support.ZUFileHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZUPromoManager {
    private HashMap<String, ZUPromo> objects;
    private HashMap<String, ZUPromo> legacyObjects;
    private String defaultPromoKey;

    private ZUPromoManager() {
        load();
    }

    public static ZUPromoManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * "default", "items" and "legacyItems" are all read before either map is filled. If any of
     * them is missing, both maps stay empty and defaultPromoKey may stay null.
     */
    private void load() {
        objects = new HashMap<>();
        legacyObjects = new HashMap<>();

        try {
            JSONObject promosDescription = new JSONObject(ZUFileHelper.loadJSONFromAssets("balboa_promos.json"));

            defaultPromoKey = promosDescription.getString("default");
            JSONArray itemsArray = promosDescription.getJSONArray("items");
            JSONArray legacyItemsArray = promosDescription.getJSONArray("legacyItems");

            setupPromosWithJSONArray(itemsArray);
            setupLegacyPromosWithJSONArray(legacyItemsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception stops at the failing entry, leaving the legacy promos read before it in the
     * map.
     */
    private void setupLegacyPromosWithJSONArray(JSONArray legacyItemsArray) {
        try {
            for (int i = 0; i < legacyItemsArray.length(); i++) {
                JSONObject legacyItemsData = legacyItemsArray.getJSONObject(i);
                Iterator<?> keys = legacyItemsData.keys();

                while(keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject promoData = legacyItemsData.getJSONObject(key);
                    ZUPromo promo = new ZUPromo(promoData);
                    legacyObjects.put(key, promo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPromosWithJSONArray(JSONArray itemsArray) {
        try {
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemsData = itemsArray.getJSONObject(i);
                Iterator<?> keys = itemsData.keys();

                while(keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject promoData = itemsData.getJSONObject(key);

                    ZUPromo promo = new ZUPromo(promoData);
                    objects.put(key, promo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, ZUPromo> getLegacyObjects() {
        return legacyObjects;
    }

    public HashMap<String, ZUPromo> getObjects() {
        return objects;
    }

    public ZUPromo getPromoForCurrentLanguage() {
        String currentLanguage = Locale.getDefault().getLanguage();
        // A device language "pt" with a "pt" key returns that promo. A language such as "de" with
        // no key falls back to defaultPromoKey, and the result is null if that key is also absent.
        return objects.containsKey(currentLanguage) ? objects.get(currentLanguage) : objects.get(defaultPromoKey);
    }

    /**
     * HashMap iteration order is unspecified, so when several promos contain the ID, which one is
     * returned is undefined; it returns null when none does.
     */
    public ZUPromo getPromoWithCollectionID(String id) {
        for (Map.Entry<String, ZUPromo> entry : objects.entrySet()) {
            ZUPromo promo = entry.getValue();
            if (promo.containsCollectionID(id)) {
                return promo;
            }
        }
        return null;
    }

    /**
     * Matches on each promo's getPromoID, not on its map key. It returns true at the first listed
     * item equal to the product's collection ID.
     */
    public boolean legacyItemsContainsProduct(ZUProduct product, String promoID) {
        for (Map.Entry<String, ZUPromo> entry : legacyObjects.entrySet()) {
            ZUPromo promo = entry.getValue();
            if (promo.getPromoID().equals(promoID)) {
                for (String id : promo.getItems()) {
                    if (product.getCollection().getCollectionID().equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The JVM initialises this holder on first access, so the promos are loaded lazily and once.
     */
    private static class Singleton {
        private static final ZUPromoManager INSTANCE = new ZUPromoManager();
    }
}
