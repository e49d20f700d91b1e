/*
 * Shop screen for the promo. After the shop set-up it picks mProduct as the first paid product
 * found in the current language promo's collections, scanned in the promo's item order. productsID
 * then asks for that product's id and its promo's id.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.models.managers.ZUPromoManager;

import java.util.ArrayList;

/**
 * Base of the promo screen, opened without a product: it sells the current language's promo,
 * priced against one of its paid products.
 */
public abstract class ZUPromoActivity extends ZUShopActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZUPromo promo = ZUPromoManager.getInstance().getPromoForCurrentLanguage();
        for (String collectionID : promo.getItems()) {
            for (ZUProduct product : ZUProductManager.getInstance().productsWithCollection(collectionID)) {
                // The null test keeps the first match and ignores every later product. For
                // example, with items [A, B] where A holds a free p1 and a paid p2, mProduct
                // becomes p2.
                if (mProduct == null && !product.isFree()) {
                    mProduct = product;
                }
            }
        }
    }

    @Override
    protected ArrayList<String> productsID() {
        ArrayList<String> productsID = new ArrayList<String>();
        productsID.add(mProduct.getProductID());
        productsID.add(mProduct.getPromo().getPromoID());
        return productsID;
    }
}
