/*
 * Checks the seek map for a constant-bitrate stream. Block duration is derived from the frames per
 * block and the sample rate, duration counts only whole blocks after the data start, and a seek
 * time maps to the byte offsets of block boundaries. A time strictly inside a block yields that
 * block's start and the next one's. Time zero, the last block and any time past the end each yield
 * a single point.
 */
package media.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.extractor.SeekMap.SeekPoints;
import com.google.android.exoplayer2.extractor.SeekPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantBitrateSeekMapTest {

    // 44100 frames/s, 1152 frames in a block of 4608 bytes, data from byte 44: ten whole blocks and 100 bytes more.
    private final ConstantBitrateSeekMap map =
            new ConstantBitrateSeekMap(new SeekConfig(44100, 4608), 1152, 44, 44 + 10 * 4608 + 100);

    @Test
    public void durationCountsWholeBlocksAndSeekInsideABlockOffersBothBoundaries() {
        assertTrue(map.isSeekable());
        // 10 blocks of 1152 frames is 11520 frames; 11520 / 44100 s is 261224 us. The trailing 100
        // bytes form no whole block and add nothing.
        assertEquals(261224, map.getDurationUs());
        // 100 ms lies in block 3 (78367 us); block 4 starts at 104489 us.
        assertEquals(new SeekPoints(new SeekPoint(78367, 44 + 3 * 4608), new SeekPoint(104489, 44 + 4 * 4608)),
                map.getSeekPoints(100_000));
        // Zero lies exactly on a boundary, so only the data start at byte 44 is offered.
        assertEquals(new SeekPoints(new SeekPoint(0, 44)), map.getSeekPoints(0));
    }

    @Test
    public void lastBlockAndTimesPastTheEndGiveOnePoint() {
        // Block 9 starts at 9 * 1152 / 44100 s = 235102 us. 250 ms falls inside it, and with no
        // block after it only its start is offered. Later times are clamped to the same point.
        SeekPoints last = new SeekPoints(new SeekPoint(235102, 44 + 9 * 4608));
        assertEquals(last, map.getSeekPoints(250_000));
        assertEquals(last, map.getSeekPoints(10_000_000));
    }

    @Test
    public void emptyStreamHasNoDurationAndSeeksToDataStart() {
        // With no bytes after the data start there are no blocks, so the duration is 0 and a seek
        // goes to byte 44.
        ConstantBitrateSeekMap empty = new ConstantBitrateSeekMap(new SeekConfig(44100, 4608), 1152, 44, 44);
        assertEquals(0, empty.getDurationUs());
        assertEquals(new SeekPoints(new SeekPoint(0, 44)), empty.getSeekPoints(0));
    }
}
