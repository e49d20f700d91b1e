/*
 * Configures the base playlist screen. It supplies the list view, an adapter over playable
 * products, one playlist built from those same products, VideoActivity as the player and the
 * rounded font for the header.
 */
package br.com.belvizo.zis;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUPlaylistActivity;
import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.zis.UI.Font;
import br.com.belvizo.zis.adapters.PlaylistAdapter;

import java.util.ArrayList;

public class PlaylistActivity extends ZUPlaylistActivity {

    @Override
    protected ListView getListViewResourceId() {
        return ZUFinder.findViewById(this, R.id.pl_listview);
    }

    @Override
    protected ZUPlaylistAdapter getAdapter() {
        // The adapter and getPlaylistDataSource each call playableProducts() separately, so they
        // match only when both calls return the same contents.
        return new PlaylistAdapter(this, ZUProductManager.getInstance().playableProducts());
    }

    @Override
    protected int getSelectedPlaylistIndex() {
        // Always 0, because getPlaylistDataSource returns exactly one playlist.
        return 0;
    }

    @Override
    protected ArrayList<ArrayList<ZUProduct>> getPlaylistDataSource() {
        // The outer list holds a single inner list, which is the playlist that index 0 selects.
        ArrayList<ArrayList<ZUProduct>> playableList = new ArrayList<ArrayList<ZUProduct>>();
        playableList.add(ZUProductManager.getInstance().playableProducts());
        return playableList;
    }

    @Override
    protected Class videoActivityClass() {
        return VideoActivity.class;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupInterface();
    }

    private void setupInterface() {
        TextView tv = ZUFinder.findViewById(this, R.id.pl_header_title);
        tv.setTypeface(Font.arialRounded);
    }
}
