/*
 * Base list adapter over a list of products. Count, item and id come straight from that list, and
 * the id is the row position. Subclasses build rows in getView with the inflater made from the
 * given context.
 */
package br.com.belvizo.balboa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;

/**
 * Adapter over the playable products; subclasses build the rows.
 */
public abstract class ZUPlaylistAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;

    protected ArrayList<ZUProduct> playable;

    public ZUPlaylistAdapter(Context context, ArrayList<ZUProduct> playable) {
        this.context = context;
        // The caller's list is held, not copied, so later changes to it show once
        // notifyDataSetChanged is called.
        this.playable = playable;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return playable.size();
    }

    @Override
    public Object getItem(int i) {
        return playable.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
