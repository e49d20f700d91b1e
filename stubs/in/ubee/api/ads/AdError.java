/* Stand-in for the Ubee ads SDK's ad errors. */
package in.ubee.api.ads;

public enum AdError {
    INTERNAL_ERROR,
    NO_FILL,
    TIMEOUT,
    NETWORK_NOT_AVAILABLE,
    UNAUTHORIZED,
    INVALID_SDK_VERSION,
    REQUEST_INVALID,
    GOOGLE_PLAY_SERVICES_NOT_FOUND
}
