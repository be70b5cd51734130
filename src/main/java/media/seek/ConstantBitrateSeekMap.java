package media.seek;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

/**
 * Seek map for constant-bitrate streams: every block of config.blockSize bytes lasts framesPerBlock
 * samples, so time and byte offset map linearly.
 */
public final class ConstantBitrateSeekMap implements SeekMap {

    public final SeekConfig config;
    public final int framesPerBlock;
    public final long dataStart;
    public final long blockCount;
    public final long durationUs;

    public ConstantBitrateSeekMap(SeekConfig config, int framesPerBlock, long dataStartPosition, long dataEndPosition) {
        this.config = config;
        this.framesPerBlock = framesPerBlock;
        this.dataStart = dataStartPosition;

        // Any partial block left after the last whole block is dropped by integer division.
        this.blockCount = (dataEndPosition - dataStartPosition) / config.blockSize;
        durationUs = blockIndexToTimeUs(blockCount);
    }

    //块转us
    public final long blockIndexToTimeUs(long blockIndex) {
        // The time of a block is blockIndex * framesPerBlock / config.frameRateHz seconds. For
        // example, with block 10, framesPerBlock 1152 and frameRateHz 44100, that is about 261224 us.
        return Util.scaleLargeTimestamp(blockIndex * framesPerBlock, 1000000L, config.frameRateHz);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // The block index is clamped to [0, blockCount - 1]. If blockCount is 0 the upper bound is
        // -1, and Util.constrainValue then returns the lower bound, 0.
        long blockIndex = Util.constrainValue(timeUs * config.frameRateHz / (framesPerBlock * 1000000L), 0, blockCount - 1);
        long seekPosition = dataStart + blockIndex * config.blockSize;
        long seekTimeUs = blockIndexToTimeUs(blockIndex);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
        // When the target falls inside a block, the next block boundary is offered as a second
        // point so the caller can choose the closer one; the last block has no successor.
        if (seekTimeUs < timeUs && blockIndex != blockCount - 1) {
            long secondSeekPosition = dataStart + (blockIndex + 1) * config.blockSize;
            long secondSeekTimeUs = blockIndexToTimeUs(blockIndex + 1);
            SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
            return new SeekPoints(seekPoint, secondSeekPoint);
        } else {
            return new SeekPoints(seekPoint);
        }
    }
}
