/* Stand-in for AdMob's mediation request: the user data passed to a custom event. */
package com.google.android.gms.ads.mediation;

import java.util.Date;
import java.util.Set;

public interface MediationAdRequest {
    Date getBirthday();

    int getGender();

    Set<String> getKeywords();
}
