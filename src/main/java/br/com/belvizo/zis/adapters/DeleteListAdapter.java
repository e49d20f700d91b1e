/*
 * Builds each row of a delete list from a product, with its playlist thumbnail, its name, an
 * alternating background colour and a delete button. The button's listener comes from the base
 * adapter's deleteContentListener for that row's product. A row is inflated only when no recycled
 * view is passed in. Every field, including the background and the listener, is then set again, so
 * a reused row never keeps another product's values.
 */
package br.com.belvizo.zis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.zis.R;
import br.com.belvizo.zis.UI.Font;

import java.util.ArrayList;

public class DeleteListAdapter extends ZUDeleteContentAdapter {

    public DeleteListAdapter(Context c, ArrayList<ZUProduct> playable) {
        super(c, playable);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ZUProduct p = (ZUProduct) this.getItem(position);


        if(view == null){
            view = inflater.inflate(R.layout.row_delete, null);
        }

        ImageView thumb = ZUFinder.findViewById(view, R.id.del_thumb);

        // Uses the same "pl_th_" image name as the playlist and video screens.
        int drawableId = context.getResources().getIdentifier(
                "pl_th_" + p.getAssets(),
                "drawable",
                context.getPackageName()
        );
        thumb.setImageResource(drawableId);

        TextView title = ZUFinder.findViewById(view, R.id.del_title);
        title.setText(p.getName());
        title.setTypeface(Font.arialRounded);

        // Even positions (0, 2, …) get pl_row_bg_1 and odd positions get pl_row_bg_2, which gives
        // striped rows.
        if(position % 2 == 0){
            view.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_1));
        }else {
            view.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_2));
        }

        ImageButton deleteBtn = ZUFinder.findViewById(view, R.id.del_button);
        // The listener is set again on every call, so a recycled row's button acts on its current
        // product.
        deleteBtn.setOnClickListener(this.deleteContentListener(p));

        return view;
    }
}
