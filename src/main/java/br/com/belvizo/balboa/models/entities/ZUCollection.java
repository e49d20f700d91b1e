/*
 * One collection, built from a JSON entry whose key is passed in as the id. Missing fields take
 * the opt getters' defaults instead of throwing, for example 0 for order.
 */
package br.com.belvizo.balboa.models.entities;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

import org.json.JSONObject;

/**
 * A collection of balboa_inapps.json. Its id is also the in-app id that buys all its products.
 */
public class ZUCollection {
    private String collectionID;
    private String collectionFullPriceID;
    private String language;
    private String name;
    private int order;

    public ZUCollection(String id, JSONObject description) {
        this.collectionID = id;
        // A separate in-app id, read from fullPriceId and kept apart from collectionID.
        this.collectionFullPriceID = description.optString("fullPriceId");
        this.language = description.optString("language");
        this.name = description.optString("name");
        this.order = description.optInt("order");
    }

    public String getCollectionID() {
        return collectionID;
    }

    public String getCollectionFullPriceID() {
        return collectionFullPriceID;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Counts through ZUProductManager on each call, with nothing cached; withPlaceHolder is passed
     * on unchanged.
     */
    public int getTotalProducts(boolean withPlaceHolder) {
        return ZUProductManager.getInstance().totalProductsWithFreeProducts(collectionID, withPlaceHolder);
    }
}
