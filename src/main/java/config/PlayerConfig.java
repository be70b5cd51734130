package config;

/** Player settings shared by every player view. */
public class PlayerConfig {

    /** How the video fills its view; 4 fills it completely, cropping the edges. */
    public static int screenType;
}
