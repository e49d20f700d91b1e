/*
 * Shows the purchase screen for one product, with a single-item price button, a collection price
 * button, a discount line and a restore button. The base shop activity is given the product,
 * collection and promo IDs to load. It calls didFinishLoadingProducts once prices are ready, and
 * that fills in the views that setupInterface found in onCreate. So onCreate must have run before
 * loading finishes, or the button and discount fields are still null.
 */
package br.com.belvizo.zis;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUShopActivity;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.zis.UI.Font;

import java.util.ArrayList;

/**
 * Implements main features for the shop view
 */
public class ShopActivity extends ZUShopActivity {

    /**
     * Kept as fields, unlike the other views, because didFinishLoadingProducts writes to them
     * after setupInterface has looked them up.
     */
    private TextView collectionDiscount;
    private Button singleButton;
    private Button collectionButton;

    @Override
    protected ArrayList<String> productsID() {

        // The order is product, then collection, then promo, which gives exactly three IDs for the
        // base class to load.
        ArrayList<String> productsID = new ArrayList<String>();
        productsID.add(this.mProduct.getProductID());
        productsID.add(this.mProduct.collection.getCollectionID());
        productsID.add(this.mProduct.getPromo().getPromoID());

        return productsID;

    }

    @Override
    protected void didFinishLoadingProducts() {

        // priceSingle and priceBundle are inherited and are read only here, after loading has
        // finished.
        this.singleButton.setText(this.priceSingle);
        this.collectionButton.setText(this.priceBundle);

        // The promo_discount_desc format string gets two arguments in order: the product count
        // from ZUProductManager with the flag false, then the collection discount.
        String promoText = String.format(
                getString(R.string.promo_discount_desc),
                ZUProductManager.getInstance().totalProductsWithFreeProducts(false),
                this.discountForCollection()
        );

        this.collectionDiscount.setText(promoText);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupInterface reads mProduct and looks up views in the layout, so it runs only after
        // super.onCreate has done the base setup.
        super.onCreate(savedInstanceState);

        this.setupInterface();
    }

    /**
     * Setup fonts, texts, images etc
     */
    private void setupInterface() {

        // Only the header title is null-checked before use; every other lookup below is used
        // directly.
        TextView title = ZUFinder.findViewById(this, R.id.sh_header_title);
        if (title != null) {
            title.setTypeface(Font.arialRounded);
        }

        title = ZUFinder.findViewById(this, R.id.sh_product_title);
        title.setTypeface(Font.arialRounded);
        title.setText(this.mProduct.getName());

        ImageView thumb = ZUFinder.findViewById(this, R.id.sh_thumb);

        // The name is built from the product's assets value, so assets "abc" resolves
        // "st_th_abc_normal" in drawable. getIdentifier returns 0 when no such resource exists.
        int drawableId = this.getResources().getIdentifier(
                "st_th_" + this.mProduct.getAssets() + "_normal",
                "drawable",
                this.getPackageName()
        );

        thumb.setImageResource(drawableId);

        title = ZUFinder.findViewById(this, R.id.sh_single_desc1);
        title.setTypeface(Font.helveticaRounded);

        title = ZUFinder.findViewById(this, R.id.sh_single_desc2);
        title.setTypeface(Font.helveticaRounded);

        title = ZUFinder.findViewById(this, R.id.sh_single_desc3);
        title.setTypeface(Font.helveticaRounded);

        title = ZUFinder.findViewById(this, R.id.sh_single_desc4);
        title.setTypeface(Font.helveticaRounded);

        this.singleButton = ZUFinder.findViewById(this, R.id.sh_single_button);
        singleButton.setOnClickListener(this.singleClickListener);
        singleButton.setTypeface(Font.arialRounded);

        title = ZUFinder.findViewById(this, R.id.sh_collection_title);

        // The collection_title format receives the collection's order number as its only argument.
        String collectionTitle = String.format(
                this.getResources().getString(R.string.collection_title),
                this.mProduct.getCollection().getOrder()
        );

        title.setText(collectionTitle);
        title.setTypeface(Font.helveticaRounded);

        this.collectionDiscount = ZUFinder.findViewById(this, R.id.sh_collection_discount);
        this.collectionDiscount.setTypeface(Font.helveticaRounded);

        this.collectionButton = ZUFinder.findViewById(this, R.id.sh_collection_button);
        this.collectionButton.setOnClickListener(this.collectionClickListener);
        this.collectionButton.setTypeface(Font.arialRounded);

        Button restore = ZUFinder.findViewById(this, R.id.sh_restore_button);
        restore.setOnClickListener(this.restorePurchasesClickListener);

    }


}
