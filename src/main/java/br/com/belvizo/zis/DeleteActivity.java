/*
 * Configures the base delete-content screen with its layout, its list view and an adapter over
 * downloaded products, then sets the rounded font on the header title.
 */
package br.com.belvizo.zis;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUDeleteContentActivity;
import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.zis.UI.Font;
import br.com.belvizo.zis.adapters.DeleteListAdapter;

public class DeleteActivity extends ZUDeleteContentActivity {

    @Override
    protected ListView getListViewResourceId() {
        return ZUFinder.findViewById(this, R.id.del_listview);
    }

    @Override
    protected ZUDeleteContentAdapter getAdapter() {
        // Each call builds a new adapter over the downloaded products as they are at that moment.
        return new DeleteListAdapter(this, ZUProductManager.getInstance().downloadedProducts());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_delete;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the header lookup needs the layout to be in place
        // already.
        setupInterface();
    }

    private void setupInterface() {
        TextView tv = ZUFinder.findViewById(this, R.id.del_header_title);
        tv.setTypeface(Font.arialRounded);
    }
}
