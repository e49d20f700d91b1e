/*
 * Promo read from one JSON object: an id, a title and the collection ids listed under items.
 * containsCollectionID tests membership in that list, and getTotalProducts asks ZUProductManager
 * to count the listed collections' products without placeholders.
 */
package br.com.belvizo.balboa.models.entities;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A promo of balboa_promos.json: an in-app id that buys every product of its collections.
 */
public class ZUPromo {
    private String promoID;
    private String title;
    private ArrayList<String> items = new ArrayList<>();

    public ZUPromo(JSONObject description) {
        this.promoID = description.optString("id");
        this.title = description.optString("title");

        JSONArray itemsArray = description.optJSONArray("items");
        // A missing or non-array items leaves the list empty instead of throwing, and optString
        // turns each entry into text.
        for (int i = 0; itemsArray != null && i < itemsArray.length(); i++) {
            items.add(itemsArray.optString(i));
        }
    }

    public String getPromoID() {
        return promoID;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public boolean containsCollectionID(String collectionID) {
        return items.contains(collectionID);
    }

    public int getTotalProducts() {
        return ZUProductManager.getInstance().totalProductsWithFreeProducts(getItems(), false);
    }
}
