package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so on SDK 35
 * WallpaperManager fails with NoClassDefFoundError unless the class exists on the test class path.
 */
public final class WallpaperDescription {
}
