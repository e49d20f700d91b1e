/*
 * Gives every screen the same frame. onCreate shows the layout the subclass names and binds the
 * in-app billing service; the connection fills mService when it arrives and clears it on
 * disconnect, and onDestroy unbinds only if the bind call succeeded. mService stays null until
 * that asynchronous connection completes, so the restore listener checks it and reports failure
 * instead of calling the product manager. The loading, alert, interstitial and parental-control
 * helpers do not depend on one another, except that showInterstitial shows nothing until
 * loadInterstitial has created and loaded an ad.
 */
package br.com.belvizo.balboa.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.fragments.ZUParentalControl;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUAnalytics;
import br.com.belvizo.balboa.support.ZUUIHelper;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of every screen: shows the subclass's layout, keeps the Play billing service bound, and
 * offers dialogs, the interstitial, restore purchases and the parental control.
 */
public abstract class ZUActivity extends Activity {

    /**
     * Null until onServiceConnected runs, and null again after a disconnect, so subclasses must
     * check it before making any billing call.
     */
    protected IInAppBillingService mService;
    private ServiceConnection serviceConnection;
    /**
     * Holds bindService's result so onDestroy unbinds only a connection that was really
     * registered; unbindService throws for a connection that is not registered.
     */
    private boolean serviceBound;

    /**
     * The dialog opened by showLoading, or null when none is open.
     */
    private ProgressDialog loading;
    private InterstitialAd interstitial;

    /**
     * Logs the tap, then asks the product manager to restore purchases through the bound service;
     * the outcome reaches the user only as a toast.
     */
    protected final View.OnClickListener restorePurchasesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZUAnalytics.logClickedRestorePurchases();
            // Without a bound service there is nothing to ask, so the tap fails at once with the
            // same message a failed restore gives.
            if (mService == null) {
                ZUUIHelper.showToast(getString(R.string.restore_fail));
                return;
            }

            ZUProductManager.getInstance().restorePurchases(mService, new ZUProductManager.OnRestorePurchasesListener() {
                @Override
                public void onSuccess() {
                    ZUUIHelper.showToast(getString(R.string.restore_success));
                }

                @Override
                public void onFail() {
                    ZUUIHelper.showToast(getString(R.string.restore_fail));
                }
            });
        }
    };

    /**
     * Called by onCreate before the billing bind starts, so the layout must not rely on mService.
     */
    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // bindService refuses implicit service intents, so the intent names the store's package
        // explicitly.
        serviceIntent.setPackage("com.android.vending");
        // Kept in a field because unbindService must receive the same object that was bound.
        serviceConnection = getServiceConnection();
        serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Overridable factory; a subclass that replaces it takes over the job of setting mService.
     */
    protected ServiceConnection getServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
    }

    /**
     * Modal alert with a single OK button. Back and outside taps cannot dismiss it, so OK is the
     * only way out, and OK also closes the activity when finish is true.
     */
    public void showAlertDialog(String title, String message, final boolean finish) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (finish) {
                            finish();
                        }
                    }
                })
                .show();
    }

    public void showLoading() {
        loading = ProgressDialog.show(this, null, null, true);
    }

    /**
     * Does nothing when no dialog is open, and clears the field so a second call is harmless.
     */
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected void loadInterstitial() {
        // Creates a new ad on each call, using the ad unit id from the config. Loading is
        // asynchronous, so calling showInterstitial right away may find it not yet loaded and do
        // nothing.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(ZUConfigManager.getInstance().getInterstitialAdUnitID());
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    protected void showInterstitial() {
        // Skips without a word when no ad was created or it has not finished loading.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Puts the parental control over the screen. The success listener runs on the right answer;
     * any answer, or a tap beside the question, closes it.
     */
    public void showParentalControl(ZUParentalControl.ParentalControlListenerSuccess listenerSuccess) {
        // A new fragment on each call, added over android.R.id.content, the activity's root
        // content view.
        final ZUParentalControl parentalControl = new ZUParentalControl();
        parentalControl.setParentalControlListenerSuccess(listenerSuccess);
        // Only the fail path is wired here, and it removes this fragment from the activity; the
        // success listener is passed through unchanged.
        parentalControl.setParentalControlListenerFail(new ZUParentalControl.ParentalControlListenerFail() {
            @Override
            public void onParentalControlFail() {
                getFragmentManager().beginTransaction().remove(parentalControl).commit();
            }
        });

        getFragmentManager().beginTransaction().add(android.R.id.content, parentalControl).commit();
    }

    /**
     * Opens a page outside the app once the parental control was answered right.
     */
    protected void openURLWithParentalControl(final String url) {
        showParentalControl(new ZUParentalControl.ParentalControlListenerSuccess() {
            @Override
            public void onParentalControlSuccess() {
                // ACTION_VIEW with the parsed URL lets the system pick the app that handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
