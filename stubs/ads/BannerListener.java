// Stand-in for the ad service's banner listener; the service itself is not part of this program.
package ads;

public class BannerListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
    }
}
