/*
 * Base for the home screen that adds a more-apps listener: it logs the tap and opens the
 * configured URL only after the parental control is passed. onCreate calls openPromoModal right
 * after the layout is set and the billing bind is started, so that method cannot count on mService
 * being connected yet.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.View;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.support.ZUAnalytics;

/**
 * Base of the home screen. The promo is offered once, when the screen is created.
 */
public abstract class ZUMainActivity extends ZUActivity {

    protected final View.OnClickListener openMoreAppsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZUAnalytics.logClickedMoreApps();
            openURLWithParentalControl(ZUConfigManager.getInstance().getMoreAppsURL());
        }
    };

    public abstract void openPromoModal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openPromoModal();
    }
}
