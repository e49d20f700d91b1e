/*
 * Lists products, collections or promos from the product and promo managers as rows, coloured
 * green when the purchase check passes and red otherwise. Tapping a row offers a purchase test or
 * a download test on that row's ID. The field listType is the shared state: the adapter and the
 * three helper methods all branch on it, and the click handlers change it and then refresh the
 * list. The helpers read items back through listView's adapter, so they only work once onCreate
 * has attached a TestAdapter.
 */
package br.com.belvizo.balboa.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.models.managers.ZUPromoManager;
import br.com.belvizo.balboa.support.ZUFinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class InAppTestActivity extends ZUActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.inapptest_activity;
    }
    private ListView listView;
    /**
     * Read on every adapter call, so setting it and calling notifyDataSetChanged switches every
     * row's source at once; any other value gives a count of 0.
     */
    private int listType = 0; //0-ID       1-Collections      2-Promos

    /**
     * Keeps no data of its own: each call queries the manager singletons, so rows show manager
     * state as it is at the moment of the call.
     */
    private class TestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;

            switch (listType) {
                case 0:
                    // The row count comes from totalProductsWithFreeProducts(false), while getItem
                    // indexes getObjects(), so positions are resolved against that list.
                    count = ZUProductManager.getInstance().totalProductsWithFreeProducts(false);
                    break;
                case 1:
                    count = ZUProductManager.getInstance().getCollections().size();
                    break;
                case 2:
                    // The count is the sum of both map sizes, taken separately.
                    count = ZUPromoManager.getInstance().getObjects().size() + ZUPromoManager.getInstance().getLegacyObjects().size();
                    break;
            }

            return count;
        }

        @Override
        public Object getItem(int i) {
            Object obj = null;

            switch (listType) {
                case 0:
                    obj = ZUProductManager.getInstance().getObjects().get(i);
                    break;
                case 1:
                    obj = ZUProductManager.getInstance().getCollections().get(i);
                    break;
                case 2:
                    // The merged list is rebuilt on every call. LinkedHashMap keeps current promos
                    // first, then legacy ones; a key in both keeps its first position but takes
                    // the legacy value. Example: objects {a, b} and legacy {b, c} give a, b
                    // (legacy), c, so index 1 is the legacy b.
                    LinkedHashMap<String, ZUPromo> promoToBuild = new LinkedHashMap<String, ZUPromo>();
                    promoToBuild.putAll(ZUPromoManager.getInstance().getObjects());
                    promoToBuild.putAll(ZUPromoManager.getInstance().getLegacyObjects());
                    obj = new ArrayList<ZUPromo>(promoToBuild.values()).get(i);
                    break;
            }

            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and both colour branches below set every colour, so a
            // reused row never keeps its previous state.
            if(convertView == null) {
                convertView = LayoutInflater.from(ZUApplication.getContext()).inflate(R.layout.inapptest_list_item, null);
            }

            TextView title = (TextView)convertView.findViewById(R.id.title);
            title.setText(getTitleWithPosition(position));

            TextView productID = (TextView)convertView.findViewById(R.id.productID);
            productID.setText(getProductIDWithPosition(position));

            if(isItemCompradoWithPosition(position)) {
                convertView.setBackgroundColor(Color.GREEN);
                title.setTextColor(Color.BLACK);
                productID.setTextColor(Color.BLACK);
            } else {
                convertView.setBackgroundColor(Color.RED);
                title.setTextColor(Color.WHITE);
                productID.setTextColor(Color.WHITE);
            }

            return convertView;
        }
    }

    /**
     * Goes through the adapter, so it follows the current listType and returns "" for any other
     * value. It gives both the row subtitle and the ID used by the purchase and download tests.
     */
    public String getProductIDWithPosition(int i) {
        String returnStr = "";
        switch(listType) {
            case 0:
                ZUProduct prod = (ZUProduct)listView.getAdapter().getItem(i);
                returnStr = prod.getProductID();
                break;
            case 1:
                ZUCollection coll = (ZUCollection)listView.getAdapter().getItem(i);
                returnStr = coll.getCollectionID();
                break;
            case 2:
                ZUPromo promo = (ZUPromo)listView.getAdapter().getItem(i);
                returnStr = promo.getPromoID();
                break;
        }

        return returnStr;
    }

    public String getTitleWithPosition(int i) {
        String returnStr = "";
        switch(listType) {
            case 0:
                ZUProduct prod = (ZUProduct)listView.getAdapter().getItem(i);
                returnStr = prod.getName();
                break;
            case 1:
                ZUCollection coll = (ZUCollection)listView.getAdapter().getItem(i);
                returnStr = coll.getName();
                break;
            case 2:
                ZUPromo promo = (ZUPromo)listView.getAdapter().getItem(i);
                returnStr = promo.getTitle();
                break;
        }

        return returnStr;
    }

    /**
     * For collections and promos, their own IDs are passed to checkPurchaseWithProductID as the
     * product ID.
     */
    public boolean isItemCompradoWithPosition(int i) {
        String productID = "";
        switch(listType) {
            case 0:
                ZUProduct prod = (ZUProduct)listView.getAdapter().getItem(i);
                productID = prod.getProductID();
                break;
            case 1:
                ZUCollection coll = (ZUCollection)listView.getAdapter().getItem(i);
                productID = coll.getCollectionID();
                break;
            case 2:
                ZUPromo promo = (ZUPromo)listView.getAdapter().getItem(i);
                productID = promo.getPromoID();
                break;
        }

        return ZUProductManager.getInstance().checkPurchaseWithProductID(productID);
    }

    /**
     * notifyDataSetChanged makes the ListView query getCount and getView again under the new
     * listType; the other two handlers work the same way.
     */
    public void onClickColecoes(View v) {
        this.listType = 1;
        ((TestAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    public void onClickInApps(View v) {
        this.listType = 0;
        ((TestAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    public void onClickPromos(View v) {
        this.listType = 2;
        ((TestAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listView = ZUFinder.findViewById(this, R.id.listView);
        // Must be set before any helper runs, since they all read listView.getAdapter().
        this.listView.setAdapter(new TestAdapter());

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The chosen index j follows the order of this array: 0 runs testPurchase, 1 runs
                // testDownload.
                CharSequence[] opcoes = {"Testar Compra", "Testar Download"};

                AlertDialog.Builder dialog = new AlertDialog.Builder(InAppTestActivity.this);
                dialog.setTitle("Escolha:");
                dialog.setItems(opcoes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // The ID is resolved at click time from the captured position i.
                        if(j == 0) testPurchase(getProductIDWithPosition(i));
                        if(j == 1) testDownload(getProductIDWithPosition(i));
                    }
                });
                dialog.show();
            }
        });

    }

    private void testPurchase(String productID) {
        ZUProductManager.getInstance().activateProductWithID(productID, false);
        ((TestAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    private void testDownload(String productID) {
        // Downloads every product whose ID matches; a collection or promo ID triggers a download
        // only if some product shares it, and the list refreshes either way.
        for (ZUProduct product : ZUProductManager.getInstance().getObjects()) {
            if (product.getProductID().equals(productID)) product.download();
        }
        ((TestAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
