/*
 * Turns one PGS subtitle sample into a list of bitmap cues. decode wraps the bytes and inflates
 * them first when they start with 0x78, the usual zlib header byte. It then reads segments, each a
 * one-byte type and a two-byte length, while at least three bytes remain. Palette, object-data and
 * composition segments fill a shared DecodeState; an end-of-display-set segment asks it for a Cue
 * and clears it. decode resets the state first, so nothing carries across samples.
 */
package subtitle.pgs;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Inflater;

import output.SubtitleOutput;

/**
 * Decodes PGS subtitle data.
 */
public final class PgsDecoder extends SimpleSubtitleDecoder {

    /**
     * Wraps the incoming sample; after a successful inflation it is repointed at outputBuffer's
     * bytes.
     */
    public final ParsableByteArray inputBuffer;
    public final ParsableByteArray outputBuffer;

    /**
     * Reused across calls; reset at the start of each decode and after each end-of-display-set
     * segment.
     */
    public final DecodeState state;
    public @Nullable Inflater inflater;

    public PgsDecoder() {
        super("PgsDecoder");
        inputBuffer = new ParsableByteArray();
        outputBuffer = new ParsableByteArray();
        state = new DecodeState();
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) {
        inputBuffer.reset(data, size);

        // Compressed input is inflated before parsing.
        if (inputBuffer.bytesLeft() > 0 && inputBuffer.peekUnsignedByte() == 0x78) {
            if (inflater == null) {
                inflater = new Inflater();
            }
            // When inflation fails, parsing goes on over the original, still-compressed bytes.
            if (Util.inflate(
                    inputBuffer,
                    outputBuffer,
                    inflater)) {
                inputBuffer.reset(
                        outputBuffer.getData(),
                        outputBuffer.limit());
            }
        }

        state.reset();
        List<Cue> cues = new ArrayList<>();
        // Three bytes is the segment header: one type byte and a two-byte length.
        while (inputBuffer.bytesLeft() >= 3) {
            Cue cue = decodeSubtitlePiece(inputBuffer, state);
            if (cue != null) {
                cues.add(cue);
            }
        }
        return new SubtitleOutput(Collections.unmodifiableList(cues),
                2);
    }

    private Cue decodeSubtitlePiece(ParsableByteArray buffer, DecodeState state) {
        int limit = buffer.limit();
        int type = buffer.readUnsignedByte();
        int segmentLength = buffer.readUnsignedShort();
        // Used after the switch, so a handler that read less, or returned early on a bad size,
        // still leaves the buffer at the next header.
        int nextSegmentHeaderPosition = buffer.getPosition() + segmentLength;

        Cue cue = null;
        // A segment longer than the remaining bytes ends the sample: jumping to the limit stops
        // the loop in decode.
        if (nextSegmentHeaderPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }

        switch (type) {
            case 0x14: // Palette segment.
                state.parsePalette(buffer, segmentLength);
                break;
            case 0x15: // Object data segment.
                state.parseObjectData(buffer, segmentLength);
                break;
            case 0x16: // Presentation composition segment.
                state.parseComposition(buffer, segmentLength);
                break;
            case 0x80: // End of display set.
                // A null cue means the display set lacked something buildCue needs; the state is
                // cleared either way.
                cue = state.buildCue();
                state.reset();
                break;
            default:
                // Do nothing.
                break;
        }
        buffer.setPosition(nextSegmentHeaderPosition);

        return cue;
    }

    public static final class DecodeState {

        public final ParsableByteArray data;
        /**
         * 256 ARGB entries indexed by the one-byte colour index in the bitmap data; entries
         * missing from the latest palette segment stay 0, fully transparent.
         */
        public final int[] palette;

        public int videoWidth;
        public int videoHeight;
        public int offsetX;
        public int offsetY;
        public int bitmapWidth;
        public int bitmapHeight;
        public boolean paletteReady;

        public DecodeState() {
            data = new ParsableByteArray();
            palette = new int[256];
        }

        public void parsePalette(ParsableByteArray src, int size) {
            // Valid sizes are a two-byte header plus whole five-byte entries; size 12 passes and
            // gives 12 / 5 = 2 entries, the header's 2 dropping out of the division.
            if (size % 5 != 2) {
                // The segment's size is invalid.
                return;
            }

            src.skipBytes(2);

            Arrays.fill(palette, 0);
            int entryCount = size / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = src.readUnsignedByte();
                int y = src.readUnsignedByte();
                int cr = src.readUnsignedByte();
                int cb = src.readUnsignedByte();
                int a = src.readUnsignedByte();

                double yD = y;
                double crD = cr - 128;
                double cbD = cb - 128;

                // Full-range YCbCr to RGB, clamped to 0..255 below; for y 16 and cr 240, crD is
                // 112 and r becomes 16 + 157.02, truncated to 173.
                int r = (int) (yD + (1.40200 * crD));
                int g = (int) (yD - (0.34414 * cbD) - (0.71414 * crD));
                int b = (int) (yD + (1.77200 * cbD));

                palette[index] =
                        (a << 24)
                                | (Util.constrainValue(r, 0, 255) << 16)
                                | (Util.constrainValue(g, 0, 255) << 8)
                                | Util.constrainValue(b, 0, 255);
            }
            paletteReady = true;
        }

        public void parseObjectData(ParsableByteArray src, int size) {
            if (size < 4) {
                // The segment's size is invalid.
                return;
            }

            src.skipBytes(3);
            // The top bit of the fourth byte marks an object's first fragment, which carries the
            // length and size fields.
            boolean sequencePresent = (src.readUnsignedByte() & 0x80) != 0;

            size -= 4;
            if (sequencePresent) {
                if (size < 7) {
                    // The segment's size is invalid.
                    return;
                }

                int totalLength = src.readUnsignedInt24();
                if (totalLength < 4) {
                    // The segment's size is invalid.
                    return;
                }

                bitmapWidth = src.readUnsignedShort();
                bitmapHeight = src.readUnsignedShort();
                // totalLength counts the four width and height bytes, so only the rest is pixel
                // data; 1004 gives a 1000-byte buffer at position 0.
                data.reset(totalLength - 4);
                size -= 7;
            }

            // Later fragments append at the current position and are cut to the space left;
            // position reaching limit means the object is complete.
            int dataPosition = data.getPosition();
            int dataLimit = data.limit();
            if (dataPosition < dataLimit && size > 0) {
                int bytesToRead = Math.min(size, dataLimit - dataPosition);
                src.readBytes(data.getData(), dataPosition, bytesToRead);
                data.setPosition(dataPosition + bytesToRead);
            }
        }

        public void parseComposition(ParsableByteArray src, int size) {
            if (size < 19) {
                // The segment's size is invalid.
                return;
            }

            videoWidth = src.readUnsignedShort();
            videoHeight = src.readUnsignedShort();
            src.skipBytes(11);

            offsetX = src.readUnsignedShort();
            offsetY = src.readUnsignedShort();
        }

        public Cue buildCue() {
            // Any missing piece, including a bitmap whose fragments have not filled data, gives no
            // cue.
            if (videoWidth == 0
                    || videoHeight == 0
                    || bitmapWidth == 0
                    || bitmapHeight == 0
                    || data.limit() == 0
                    || data.getPosition() != data.limit()
                    || !paletteReady) {
                return null;
            }
            data.setPosition(0);
            int[] colors = new int[bitmapWidth * bitmapHeight];
            int colorsOffset = 0;
            while (colorsOffset < colors.length) {
                // A non-zero byte is one pixel of that palette entry; a zero byte introduces a
                // flag byte, and a zero flag adds no pixels.
                int colorIndex = data.readUnsignedByte();
                if (colorIndex != 0) {
                    colors[colorsOffset++] = palette[colorIndex];
                } else {
                    int switchBits = data.readUnsignedByte();
                    if (switchBits != 0) {
                        int runLength;
                        int color;
                        // Bit 0x40 clear gives a 6-bit run length; set gives a 14-bit length from
                        // the low six bits and the next byte. Bit 0x80 takes the colour from a
                        // further palette byte, otherwise transparent 0; 00 85 07 paints five
                        // pixels of entry 7.
                        if ((switchBits & 0x40) == 0) {
                            runLength = switchBits & 0x3F;
                        } else {
                            runLength = (switchBits & 0x3F) << 8 | data.readUnsignedByte();
                        }
                        if ((switchBits & 0x80) == 0) {
                            color = 0;
                        } else {
                            color = palette[data.readUnsignedByte()];
                        }
                        // The fill is clipped at the array end; the offset may pass the length,
                        // which ends the loop.
                        Arrays.fill(colors, colorsOffset,
                                Math.min(colorsOffset + runLength, colors.length), color);
                        colorsOffset += runLength;
                    }
                }
            }

            Bitmap bitmap =
                    Bitmap.createBitmap(
                            colors, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            // Build the cue.
            float position = offsetX / ((float) videoWidth);
            // Placement and size are fractions of the video frame; offsetX 480 on a 1920-wide
            // video gives position 0.25.
            float line = offsetY / ((float) videoHeight);
            return new Cue.Builder().setBitmap(bitmap).setLine(line, Cue.LINE_TYPE_FRACTION)
                    .setLineAnchor(Cue.ANCHOR_TYPE_START).setPosition(position).setPositionAnchor(Cue.ANCHOR_TYPE_START)
                    .setSize(bitmapWidth / ((float) videoWidth))
                    .setBitmapHeight(bitmapHeight / ((float) videoHeight))
                    .build();
        }

        /**
         * The palette array keeps its values, but paletteReady is cleared, so a new palette
         * segment is needed before the next cue.
         */
        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            offsetX = 0;
            offsetY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            data.reset(0);
            paletteReady = false;
        }
    }
}
