/*
 * Builds each row of the playlist from a product, with its "pl_th_" thumbnail, its name in the
 * rounded font and a background colour that alternates by position. A new row is inflated only
 * when the list passes in no view to reuse. The thumbnail, title and background are set on every
 * call, so reused rows show only the current product.
 */
package br.com.belvizo.zis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.zis.R;
import br.com.belvizo.zis.UI.Font;

import java.util.ArrayList;

public class PlaylistAdapter extends ZUPlaylistAdapter{

    public PlaylistAdapter(Context c, ArrayList<ZUProduct> playable) {
        super(c, playable);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ZUProduct p = (ZUProduct) this.getItem(position);


        if(view == null){
            view = inflater.inflate(R.layout.row_playlist, null);
        }

        ImageView thumb = ZUFinder.findViewById(view, R.id.pl_thumb);

        int drawableId = context.getResources().getIdentifier(
                "pl_th_" + p.getAssets(),
                "drawable",
                context.getPackageName()
        );
        thumb.setImageResource(drawableId);

        TextView title = ZUFinder.findViewById(view, R.id.pl_title);
        title.setText(p.getName());
        title.setTypeface(Font.arialRounded);

        // Position 0 gets pl_row_bg_1, position 1 gets pl_row_bg_2, and so on alternately, as in
        // the delete list.
        if(position % 2 == 0){
            view.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_1));
        }else {
            view.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_2));
        }

        return view;
    }
}
