/*
 * Picks the image a video screen shows for a product by looking up the drawable named "pl_th_"
 * plus the product's assets value in the application package. getIdentifier returns 0 when no
 * drawable has that name.
 */
package br.com.belvizo.zis;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class VideoActivity extends ZUVideoActivity {

    @Override
    public int getImageResouce(ZUProduct zuProduct) {
        return this.getResources().getIdentifier("pl_th_" + zuProduct.getAssets(), "drawable", ZUApplication.getContext().getPackageName());
    }
}
