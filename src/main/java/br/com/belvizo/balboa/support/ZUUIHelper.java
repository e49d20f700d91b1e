/*
 * Shows a long toast through the application context, so callers need no activity.
 */
package br.com.belvizo.balboa.support;

import android.widget.Toast;

import br.com.belvizo.balboa.ZUApplication;

public class ZUUIHelper {
    public static void showToast(String message) {
        Toast.makeText(ZUApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
