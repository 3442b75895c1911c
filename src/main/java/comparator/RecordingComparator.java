package comparator;

import java.util.Comparator;

import data.recordings.Recording2;

/**
 * Orders recordings by start time, latest first. Recordings with the same start are ordered by
 * id.
 */
public class RecordingComparator implements Comparator<Recording2> {

    @Override
    public int compare(Recording2 first, Recording2 second) {
        int byStart = Long.compare(second.getStartMs(), first.getStartMs());
        if (byStart != 0) {
            return byStart;
        }
        return Long.compare(second.getId(), first.getId());
    }
}
