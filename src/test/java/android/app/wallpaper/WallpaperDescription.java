/*
 * Not the app's: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in a
 * method's signature, and the SDK 35 jar lacks it, so WallpaperManager fails to load in tests
 * without this empty stand-in. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
