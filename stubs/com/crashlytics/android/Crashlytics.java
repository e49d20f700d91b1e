/* Stand-in for Crashlytics' kit: only its name is used. */
package com.crashlytics.android;

public class Crashlytics {
}
