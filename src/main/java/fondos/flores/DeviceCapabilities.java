package fondos.flores;

import android.os.Build;

final class DeviceCapabilities {

    /** Amazon's devices have no wallpaper picker. */
    static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
