package comparator;

import com.norlenex.nubo.data.model.events.CameraEvent;

import java.util.Comparator;

/**
 * Orders events newest first. Events with the same time are ordered by id, so only the same event
 * compares equal.
 */
public class CameraEventComparator implements Comparator<CameraEvent> {

    @Override
    public int compare(CameraEvent first, CameraEvent second) {
        int byTime = Long.compare(second.getTimestampMillis(), first.getTimestampMillis());
        if (byTime != 0) {
            return byTime;
        }
        return Long.compare(second.getId(), first.getId());
    }
}
