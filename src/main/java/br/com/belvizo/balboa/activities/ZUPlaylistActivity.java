/*
 * Base for the playlist screen. It gives the subclass's list view the subclass's adapter. On a row
 * tap it copies the products of the selected playlist into a ZUPlaylist and starts the subclass's
 * video activity with it. The tapped row's position is sent as the start index, so the rows must
 * follow the selected playlist's order.
 */
package br.com.belvizo.balboa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.models.ZUPlaylist;
import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;

/**
 * Base of the playlist screen. A tap on a row plays the selected playlist from that row.
 */
public abstract class ZUPlaylistActivity extends ZUActivity {

    protected abstract ListView getListViewResourceId();

    protected abstract ZUPlaylistAdapter getAdapter();

    protected abstract int getSelectedPlaylistIndex();

    protected abstract ArrayList<ArrayList<ZUProduct>> getPlaylistDataSource();

    protected abstract Class videoActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listView = getListViewResourceId();
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Built at tap time, so changes to the data source or to the selection made after
                // onCreate are picked up.
                ZUPlaylist playlist = new ZUPlaylist();
                for (ZUProduct product : getPlaylistDataSource().get(getSelectedPlaylistIndex())) {
                    playlist.addItem(product);
                }

                Intent videoIntent = new Intent(ZUPlaylistActivity.this, videoActivityClass());
                // The products travel as ids and are looked up again in the catalogue on arrival;
                // the receiving activity must read the extras "playlist" and "index".
                videoIntent.putExtra("playlist", playlist);
                videoIntent.putExtra("index", position);
                startActivity(videoIntent);
            }
        });
    }
}
