// Stand-in for the ad service's banner size; the service itself is not part of this program.
package ads;

import android.content.Context;

public class BannerSize {
    /** In dp. */
    public int width;

    public static BannerSize forWidth(Context context, int width) {
        BannerSize size = new BannerSize();
        size.width = width;
        return size;
    }
}
