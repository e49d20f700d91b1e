/*
 * Singleton that holds balboa_config.json as a JSONObject. The holder class creates it on the
 * first getInstance, so the file is read once. Each getter reads one string key with optString, so
 * a missing key never throws.
 */
package br.com.belvizo.balboa.models.managers;

import br.com.belvizo.balboa.support.ZUFileHelper;

import org.json.JSONObject;

/**
 * Settings of the app, read from balboa_config.json.
 */
public class ZUConfigManager {
    private JSONObject config;

    private ZUConfigManager() {
        load();
    }

    public static ZUConfigManager getInstance() {
        return Singleton.INSTANCE;
    }

    private void load() {
        try {
            config = new JSONObject(ZUFileHelper.loadJSONFromAssets("balboa_config.json"));
        } catch (Exception e) {
            // Any read or parse failure leaves an empty object, so the getters keep working and
            // return optString's default.
            config = new JSONObject();
            e.printStackTrace();
        }
    }

    public String getAdjustEventToken() {
        return config.optString("adjustEventToken");
    }

    public String getInterstitialAdUnitID() {
        return config.optString("interstitialAdUnitID");
    }

    public String getContentServerURL() {
        return config.optString("contentServerURL");
    }

    public String getMoreAppsURL() {
        return config.optString("moreAppsURL");
    }

    public String getHelpURL() {
        return config.optString("helpURL");
    }

    public String getBelvizoURL() {
        return config.optString("belvizoURL");
    }

    /**
     * Holder idiom: the class loader runs INSTANCE's initializer once, on first access, even when
     * callers arrive at the same time.
     */
    private static class Singleton {
        private static final ZUConfigManager INSTANCE = new ZUConfigManager();
    }
}
