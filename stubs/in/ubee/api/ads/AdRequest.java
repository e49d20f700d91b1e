/* Stand-in for the Ubee ads SDK's ad request; the stand-in's ads don't read it. */
package in.ubee.api.ads;

import in.ubee.api.profile.UserProfile;

import java.util.Set;

public class AdRequest {
    public AdRequest setUserProfile(UserProfile userProfile) {
        return this;
    }

    public AdRequest setKeywords(Set<String> keywords) {
        return this;
    }

    public AdRequest setRequestAgent(String requestAgent) {
        return this;
    }
}
