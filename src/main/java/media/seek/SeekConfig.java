package media.seek;

/**
 * Format of a constant-bitrate stream, as ConstantBitrateSeekMap reads it.
 */
public final class SeekConfig {

    /** Frames (samples per channel) per second. */
    public final int frameRateHz;
    /** Bytes per block. */
    public final int blockSize;

    /**
     * Both values are stored as given, with no check for zero or sign.
     */
    public SeekConfig(int framesPerSecond, int bytesPerBlock) {
        frameRateHz = framesPerSecond;
        blockSize = bytesPerBlock;
    }
}
