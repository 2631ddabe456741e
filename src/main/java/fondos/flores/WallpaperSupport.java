package fondos.flores;

import android.app.Activity;
import android.content.Intent;

/** How a wallpaper is set: through the "set as" chooser, with no fallback but the direct set. */
final class WallpaperSupport {

    static boolean prefersChooser() {
        return false;
    }

    static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
