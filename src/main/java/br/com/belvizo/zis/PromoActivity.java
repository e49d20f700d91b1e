/*
 * Promo screen. setupInterface applies fonts and connects the buy and restore buttons to listeners
 * inherited from the base class. When products finish loading, the buy button shows the language
 * bundle price and the description is filled with the product count and the discount.
 */
package br.com.belvizo.zis;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUPromoActivity;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.zis.UI.Font;

public class PromoActivity extends ZUPromoActivity {

    /**
     * prButton and prDesc are assigned in setupInterface, which onCreate calls;
     * didFinishLoadingProducts uses both and must run after that.
     */
    private Button prButton;

    private TextView prDesc;

    @Override
    protected void didFinishLoadingProducts() {

        // priceLanguageBundle comes from the base class.
        prButton.setText(priceLanguageBundle);

        String desc = getString(R.string.promo_discount_desc);
        // The format string receives two arguments in this order: the product count from
        // totalProductsWithFreeProducts(false), then discountForLanguageBundle().
        desc = String.format(desc, ZUProductManager.getInstance().totalProductsWithFreeProducts(false), discountForLanguageBundle());
        prDesc.setText(desc);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_promo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupInterface();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupInterface() {
        TextView mainText = ZUFinder.findViewById(this, R.id.pr_main_txt);
        mainText.setTypeface(Font.arialRounded);

        TextView mainText2 = ZUFinder.findViewById(this, R.id.pr_main_txt2);
        mainText2.setTypeface(Font.arialRounded);

        TextView prTitle = ZUFinder.findViewById(this, R.id.pr_title);
        prTitle.setTypeface(Font.arialRounded);

        prDesc = ZUFinder.findViewById(this, R.id.pr_desc);
        prDesc.setTypeface(Font.arialRounded);

        prButton = ZUFinder.findViewById(this, R.id.pr_button);
        prButton.setOnClickListener(languageBundleClickListener);
        prButton.setTypeface(Font.arialRounded);

        Button restoreButton = ZUFinder.findViewById(this, R.id.pr_restore_button);
        restoreButton.setOnClickListener(restorePurchasesClickListener);
    }
}
