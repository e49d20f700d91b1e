/*
 * Adds this app's name, layout and button wiring to the base options screen. setupInterface
 * attaches the listeners inherited from the base class to the five buttons. Two extra click
 * handlers open the delete screen and, after a parental control check, an external partner page in
 * the browser.
 */
package br.com.belvizo.zis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import br.com.belvizo.balboa.activities.ZUOptionsActivity;
import br.com.belvizo.balboa.fragments.ZUParentalControl;
import br.com.belvizo.balboa.support.ZUFinder;

public class OptionsActivity extends ZUOptionsActivity {

    @Override
    protected String getAppName() {
        // Taken from the app_name string resource.
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_options;
    }

    public void onClickDelete(View v) {
        Intent deleteIntent = new Intent(v.getContext(), DeleteActivity.class);
        startActivity(deleteIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupInterface();
    }

    private void setupInterface() {

        ImageButton restoreButton = ZUFinder.findViewById(this, R.id.op_restore_button);
        ImageButton shareButton = ZUFinder.findViewById(this, R.id.op_share_button);
        ImageButton helpButton = ZUFinder.findViewById(this, R.id.op_help_button);
        ImageButton belvizoButton = ZUFinder.findViewById(this, R.id.op_belvizo_button);
        ImageButton partnerButton = ZUFinder.findViewById(this, R.id.op_partner_button);

        restoreButton.setOnClickListener(restorePurchasesClickListener);
        shareButton.setOnClickListener(sendToFriendClickListener);
        helpButton.setOnClickListener(helpClickListener);
        belvizoButton.setOnClickListener(belvizoClickListener);
        partnerButton.setOnClickListener(partnerClickListener);

    }

    public void onClickPartner(View v) {
        // The browser intent is started only from the success callback of the parental control.
        showParentalControl(new ZUParentalControl.ParentalControlListenerSuccess() {
            @Override
            public void onParentalControlSuccess() {
                // Keeps the listener's own success handling before opening the page.
                super.onParentalControlSuccess();
                // ACTION_VIEW with an http URI lets the system choose a browser; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner-artist.example"));
                startActivity(browserIntent);
            }
        });
    }
}
