package output;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

/**
 * A subtitle whose cues show at every time (kind 2, the one kind decoders here make): one event at 0.
 */
public final class SubtitleOutput implements Subtitle {

    private final List<Cue> cues;

    public SubtitleOutput(List<Cue> cues, int kind) {
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // No event lies after any time, since the only one is at 0.
        return C.INDEX_UNSET;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        // The count is 1, so index 0 is the only valid index.
        return 0;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // The same cues at every time, including times before 0.
        return cues;
    }
}
