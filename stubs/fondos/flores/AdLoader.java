/*
 * Stand-in for the ad network, which is not rebuilt here: no ads are fetched, and the ad space
 * stays empty.
 */
package fondos.flores;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout adSpace) {
    }
}
