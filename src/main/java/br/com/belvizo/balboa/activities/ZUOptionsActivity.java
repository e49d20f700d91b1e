/*
 * Base for the options screen with ready-made listeners for sharing the app, help, the company
 * page and the partner button; subclasses attach them to their own views. Sharing, help and the
 * company page each wait for the parental control to be passed, while the partner button simply
 * forwards to onClickPartner. The help and company-page URLs come from ZUConfigManager.
 */
package br.com.belvizo.balboa.activities;

import android.content.Intent;
import android.view.View;

import br.com.belvizo.balboa.fragments.ZUParentalControl;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.support.ZUAnalytics;

/**
 * Base of the options screen. Whatever leaves the app waits for the parental control.
 */
public abstract class ZUOptionsActivity extends ZUActivity {

    /**
     * Used as the share subject, the prefix of the text and the chooser title, so it is called
     * three times per share.
     */
    protected abstract String getAppName();

    /**
     * Runs when the partner button is tapped; the subclass opens its partner's page.
     */
    public abstract void onClickPartner(View v);

    protected final View.OnClickListener sendToFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZUAnalytics.logClickedShareApp();
            showParentalControl(new ZUParentalControl.ParentalControlListenerSuccess() {
                @Override
                public void onParentalControlSuccess() {
                    // Plain-text share: the subject is the app name, and the body is the name
                    // followed by this package's store page, built from getPackageName. It is
                    // shown in a chooser titled with the app name.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getAppName());
                    share.putExtra(Intent.EXTRA_TEXT, getAppName() + " https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(share, getAppName()));
                }
            });
        }
    };

    protected final View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZUAnalytics.logClickedHelp();
            openURLWithParentalControl(ZUConfigManager.getInstance().getHelpURL());
        }
    };

    protected final View.OnClickListener belvizoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openURLWithParentalControl(ZUConfigManager.getInstance().getBelvizoURL());
        }
    };

    /**
     * Wraps the abstract method so subclasses can attach it like the other listeners while only
     * implementing onClickPartner.
     */
    protected final View.OnClickListener partnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onClickPartner(view);
        }
    };
}
