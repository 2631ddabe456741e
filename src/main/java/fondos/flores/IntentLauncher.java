/*
 * Starts the given intent from the given activity, adding nothing.
 */
package fondos.flores;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
