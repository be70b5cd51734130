package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager has fields of this API 36 type, which the SDK 35
 * framework lacks; without it WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription {
}
