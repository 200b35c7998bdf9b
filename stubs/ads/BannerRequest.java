// Stand-in for the ad service's banner request; the service itself is not part of this program.
package ads;

public class BannerRequest {
    public BannerRequest(Builder builder) {
    }

    public static class Builder {
    }
}
