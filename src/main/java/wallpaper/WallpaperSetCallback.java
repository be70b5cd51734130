package wallpaper;

/** Told on the main thread whether the wallpaper was set. */
public interface WallpaperSetCallback {

    /**
     * The default does nothing, so an implementation may ignore the result.
     */
    default void onResult(boolean success) {
    }
}
