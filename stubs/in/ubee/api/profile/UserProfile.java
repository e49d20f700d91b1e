/* Stand-in for the Ubee ads SDK's user profile; the stand-in's ads don't read it. */
package in.ubee.api.profile;

import java.util.Date;

public class UserProfile {
    public enum Gender {
        MALE,
        FEMALE,
        UNDEFINED
    }

    public UserProfile(Date birthdate, Gender gender) {
    }
}
