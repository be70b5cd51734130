package media.seek;

/**
 * Format of a constant-bitrate stream, as ConstantBitrateSeekMap reads it.
 */
public final class SeekConfig {

    /** Frames (samples per channel) per second. */
    public final int b;
    /** Bytes per block. */
    public final int c;

    public SeekConfig(int framesPerSecond, int bytesPerBlock) {
        b = framesPerSecond;
        c = bytesPerBlock;
    }
}
