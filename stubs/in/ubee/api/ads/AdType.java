/* Stand-in for the Ubee ads SDK's banner types. */
package in.ubee.api.ads;

public enum AdType {
    SMART_BANNER(-1, -2),
    BANNER(320, 50),
    MEDIUM_RECTANGLE(300, 250),
    FULL_BANNER(468, 60),
    LEADERBOARD(728, 90);

    private final int width;
    private final int height;

    AdType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdType getBySize(int width, int height) {
        for (AdType type : values()) {
            if (type.width == width && type.height == height) {
                return type;
            }
        }
        return null;
    }
}
