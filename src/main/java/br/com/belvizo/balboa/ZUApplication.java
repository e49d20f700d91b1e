package br.com.belvizo.balboa;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the library's managers and helpers.
 */
public class ZUApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
