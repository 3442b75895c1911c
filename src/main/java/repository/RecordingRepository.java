/*
 * Stores recordings in a TreeMap keyed by id, and every access holds one lock. Adding a recording
 * with an existing id replaces the stored one. getRecordings returns a new list sorted by
 * RecordingComparator rather than by id. normalizeOrder rewrites the end times of closed
 * recordings from their neighbours in that same order.
 */
package repository;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import comparator.RecordingComparator;
import data.recordings.Recording2;

public class RecordingRepository {

    public final Map<Long, Recording2> recordings = new TreeMap<>();

    public final Object lock = new Object();

    public void addRecording(Recording2 recording) {
        synchronized (lock) {
            recordings.put(recording.getId(), recording);
        }
    }

    public void addRecordings(Collection<Recording2> recordings) {
        synchronized (lock) {
            for (Recording2 recording : recordings) {
                this.recordings.put(recording.getId(), recording);
            }
        }
    }

    public void clearRecordings() {
        synchronized (lock) {
            recordings.clear();
        }
    }

    public boolean containsRecording(long recordingId) {
        synchronized (lock) {
            return recordings.containsKey(recordingId);
        }
    }

    /**
     * Takes only closed recordings, sorts them with RecordingComparator, and closes each one from
     * the second on at one millisecond before the start of the one before it. Example: if A
     * starting at 10000 ms comes before B, B is closed at 9999. blockingGet runs the stream
     * synchronously, so all of this happens while the lock is held; the first recording keeps its
     * own end.
     */
    public void normalizeOrder() {
        synchronized (lock) {
            List<Recording2> recordingList = Observable.fromIterable(recordings.values())
                    .filter(Recording2::isClosed)
                    .sorted(new RecordingComparator())
                    .toList().blockingGet();

            int size = recordingList.size();
            if (size > 1) {
                for (int i = 1; i < recordingList.size(); i++) {
                    Recording2 previousRecording = recordingList.get(i - 1);

                    recordingList.get(i).close(previousRecording.getStartMs() - 1);
                }
            }
        }
    }

    public Recording2 getRecording(long recordingId) {
        synchronized (lock) {
            return recordings.get(recordingId);
        }
    }

    /**
     * Returns a new list, so sorting it or editing it later leaves the map untouched; the
     * Recording2 objects themselves are shared.
     */
    public List<Recording2> getRecordings() {
        synchronized (lock) {
            List<Recording2> recordingList = new ArrayList<>(recordings.values());

            Collections.sort(recordingList, new RecordingComparator());

            return recordingList;
        }
    }

    public void removeRecording(long recordingId) {
        synchronized (lock) {
            recordings.remove(recordingId);
        }
    }

    public void removeRecordings(Collection<Long> recordingIds) {
        synchronized (lock) {
            for (long id : recordingIds) {
                recordings.remove(id);
            }
        }
    }

    public int getRecordingCount() {
        synchronized (lock) {
            return recordings.size();
        }
    }

}
