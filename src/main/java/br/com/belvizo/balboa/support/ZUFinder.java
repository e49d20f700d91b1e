/*
 * Generic wrappers over findViewById that cast the found view to whatever type the caller assigns,
 * so a wrong type fails with ClassCastException at the call site.
 */
package br.com.belvizo.balboa.support;

import android.app.Activity;
import android.view.View;

public class ZUFinder {
    public static <T> T findViewById(Activity activity, int resourceID) {
        return (T) activity.findViewById(resourceID);
    }

    public static <T> T findViewById(View view, int resourceID) {
        return (T) view.findViewById(resourceID);
    }
}
