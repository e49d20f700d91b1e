package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.widget.ListView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;

/**
 * Base of the delete screen: lists the downloaded products through the subclass's adapter.
 */
public abstract class ZUDeleteContentActivity extends ZUActivity {

    protected abstract ListView getListViewResourceId();

    protected abstract ZUDeleteContentAdapter getAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListViewResourceId().setAdapter(getAdapter());
    }
}
