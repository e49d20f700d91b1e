/*
 * Backs a list of downloaded products for a delete screen, where the count and items come straight
 * from the held list and each item id is its position. deleteContentListener builds a click
 * handler that removes one product's local content. The handler then swaps in a fresh
 * downloaded-products list from the manager and notifies observers, so the list redraws with the
 * new contents.
 */
package br.com.belvizo.balboa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;

public class ZUDeleteContentAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;

    protected ArrayList<ZUProduct> downloaded;

    public ZUDeleteContentAdapter(Context context, ArrayList<ZUProduct> downloaded) {
        this.context = context;
        this.downloaded = downloaded;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return downloaded.size();
    }

    @Override
    public Object getItem(int i) {
        return downloaded.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    public View.OnClickListener deleteContentListener(final ZUProduct zuProduct) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zuProduct.deleteLocalContent();

                // The field is reassigned rather than edited in place, so after a delete the list
                // given to the constructor is no longer the one this adapter reads.
                downloaded = ZUProductManager.getInstance().downloadedProducts();
                notifyDataSetChanged();
            }
        };
    }
}
