package subtitle.pgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.text.Cue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

@RunWith(RobolectricTestRunner.class)
public class PgsDecoderTest {

    // Palette id, version; entry 1 white (Y 255), entry 2 red (Y 0, Cr 255: green and blue clamp to 0).
    private static final int[] PALETTE = {0, 0, 1, 255, 128, 128, 255, 2, 0, 255, 128, 255};
    // Object id, version, first-and-last flag, length 13, 4x2; then a white pixel, a run of 3 red,
    // end of line, a long-form run of 4 transparent.
    private static final int[] OBJECT = {0, 1, 0, 0xC0, 0, 0, 13, 0, 4, 0, 2, 1, 0, 0x83, 2, 0, 0, 0, 0x40, 4};
    // 100x50 video, 11 bytes the decoder skips, object at (25, 10).
    private static final int[] COMPOSITION = {0, 100, 0, 50, 0x10, 0, 1, 0x80, 0, 0, 1, 0, 0, 0, 0, 0, 25, 0, 10};

    private static byte[] displaySet(int[] palette, int[] composition, int[]... objects) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Palette, then objects, then composition, closed by an empty 0x80 segment.
        segment(out, 0x14, palette);
        for (int[] object : objects) segment(out, 0x15, object);
        segment(out, 0x16, composition);
        segment(out, 0x80, new int[0]);
        return out.toByteArray();
    }

    /**
     * write keeps only the low 8 bits, so these two writes give the length as 16 bits, high byte
     * first.
     */
    private static void segment(ByteArrayOutputStream out, int type, int[] payload) {
        out.write(type);
        out.write(payload.length >> 8);
        out.write(payload.length);
        for (int b : payload) out.write(b);
    }

    private static List<Cue> decode(byte[] data) {
        return new PgsDecoder().decode(data, data.length, false).getCues(0);
    }

    private static void assertOneBitmapCue(List<Cue> cues) {
        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        // Position and size follow from a 4x2 object at (25, 10) on 100x50 video: 25/100, 10/50,
        // 4/100 and 2/50.
        assertEquals(0.25f, cue.position, 0);
        assertEquals(0.2f, cue.line, 0);
        assertEquals(Cue.LINE_TYPE_FRACTION, cue.lineType);
        assertEquals(0.04f, cue.size, 0);
        assertEquals(0.04f, cue.bitmapHeight, 0);
        Bitmap bitmap = cue.bitmap;
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        int[] pixels = new int[8];
        bitmap.getPixels(pixels, 0, 4, 0, 0, 4, 2);
        // Y 0 with Cr 255 gives red 1.402 × (255 − 128) ≈ 178, which is 0xB2.
        int red = 0xFFB20000;
        // The second row is fully transparent, 0.
        assertArrayEquals(new int[] {0xFFFFFFFF, red, red, red, 0, 0, 0, 0}, pixels);
    }

    @Test
    public void displaySetDecodesToOneBitmapCue() {
        assertOneBitmapCue(decode(displaySet(PALETTE, COMPOSITION, OBJECT)));
    }

    @Test
    public void objectDataSplitOverTwoSegmentsIsJoined() {
        // The first segment carries the header and 4 data bytes, the last one (flag 0x40) the other 5.
        int[] last = {0, 1, 0, 0x40, 0, 0, 0, 0x40, 4};
        assertOneBitmapCue(decode(displaySet(PALETTE, COMPOSITION, Arrays.copyOf(OBJECT, 15), last)));
        // Without its last part the object is incomplete.
        assertTrue(decode(displaySet(PALETTE, COMPOSITION, Arrays.copyOf(OBJECT, 15))).isEmpty());
    }

    @Test
    public void zlibCompressedDisplaySetDecodesTheSame() {
        byte[] plain = displaySet(PALETTE, COMPOSITION, OBJECT);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // 256 bytes hold this small set, and deflate returns how many it wrote. Deflater writes
        // the zlib wrapper by default.
        byte[] compressed = new byte[256];
        assertOneBitmapCue(decode(Arrays.copyOf(compressed, deflater.deflate(compressed))));
    }

    @Test
    public void invalidSegmentSizesGiveNoCue() {
        // 11 palette bytes end inside the second 5-byte entry, 3 object bytes end inside the
        // header, and 18 composition bytes lack the last byte.
        assertTrue(decode(displaySet(Arrays.copyOf(PALETTE, 11), COMPOSITION, OBJECT)).isEmpty());
        assertTrue(decode(displaySet(PALETTE, COMPOSITION, Arrays.copyOf(OBJECT, 3))).isEmpty());
        assertTrue(decode(displaySet(PALETTE, Arrays.copyOf(COMPOSITION, 18), OBJECT)).isEmpty());
        byte[] overlong = displaySet(PALETTE, COMPOSITION, OBJECT);
        // The 3 header bytes and 12 palette bytes put the object's type at 15, so 16 is its high
        // length byte. 0xFF there claims at least 65280 bytes.
        overlong[3 + PALETTE.length + 1] = (byte) 0xFF; // the object segment claims more bytes than follow
        assertTrue(decode(overlong).isEmpty());
    }
}
