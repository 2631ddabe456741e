package fondos.flores;

import android.content.Context;

final class SettingsReader {

    /** The colour resource that the app's theme uses as its primary colour. */
    static int getThemeColor(Context context) {
        return R.color.primary;
    }
}
