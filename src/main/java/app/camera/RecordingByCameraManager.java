package app.camera;

import android.util.LongSparseArray;

import app.fetch.BaseFetcher;
import app.fetch.RecordingFetcher;

import app.data.ProfileRepository;

import com.norlenex.nubo.application.M2Application;

import data.recordings.Recording2;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;

import recording.api.RecordingApi;

import repository.RecordingRepository;

public class RecordingByCameraManager implements ProfileRepository
{
	public static final String TAG = "RecordingByCameraManage";

	public final BaseFetcher recordingRequester;
	/**
	 * One repository per camera ID, created on first update or add.
	 */
	public final LongSparseArray<RecordingRepository> recordingsByCamera = new LongSparseArray<>();  // Recording cache for each camera.
	/**
	 * Only cameras that someone has observed have a subject. Updates for other cameras are cached
	 * but not emitted.
	 */
	public final LongSparseArray<Subject<List<Recording2>>> recordingSubjectsByCamera = new LongSparseArray<>();  // Recordings emitted for each camera.
	public final CompositeDisposable disposables = new CompositeDisposable();
	
	public RecordingByCameraManager(RecordingApi recordingApi)
	{
		recordingRequester = new RecordingFetcher(recordingApi, this);
	}
	
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onStop()
	{
		for (int i = 0; i < recordingsByCamera.size(); i++)
			recordingsByCamera.valueAt(i).clearRecordings();
		recordingsByCamera.clear();
		
		recordingRequester.reset();
		// Subjects are dropped without completing, so current subscribers stop receiving updates.
		recordingSubjectsByCamera.clear();
		
		disposables.dispose();
	}
	
	@Override
	public void onDestroy()
	{
		disposables.clear();
	}
	
	/* Public Methods */
	
	/**
	 * Update the cached recordings for the camera. Emit the updated recordings list to the consumer.
	 * @param cameraId The ID of the camera to update.
	 * @param recordings2 List of recordings to add to cache.
	 */
	@Override
	public void updateRecordings(long cameraId, List<Recording2> recordings2)
	{
		if (recordingsByCamera.get(cameraId) == null)
			recordingsByCamera.put(cameraId, new RecordingRepository());
		
		// Merged recordings are reordered before emitting, so getLatestRecordingTime can take the
		// last element.
		recordingsByCamera.get(cameraId).addRecordings(recordings2);
		recordingsByCamera.get(cameraId).normalizeOrder();
		
		if (recordingSubjectsByCamera.get(cameraId) != null)
			recordingSubjectsByCamera.get(cameraId).onNext(recordingsByCamera.get(cameraId).getRecordings());
	}

	/**
	 * Get the Subject that emits notifications when the camera's cached recordings changes.
	 * @param cameraId Camera recordings to get emissions for.
	 * @return Subject that emits camera's recordings when they change.
	 */
	@Override
	public Observable<List<Recording2>> observeRecordings(long cameraId)
	{
		if (recordingSubjectsByCamera.get(cameraId) == null)
			recordingSubjectsByCamera.put(cameraId, BehaviorSubject.create());
		
		if (!recordingRequester.isFetchComplete(Collections.singletonList(cameraId)))
			recordingRequester.fetch(Collections.singletonList(cameraId), M2Application.getAlertRepository());

		return recordingSubjectsByCamera.get(cameraId);
	}
	
	/**
	 * Add a recording to the cache and emit the new recordings for the camera.
	 * @param newRec The added recording.
	 */
	@Override
	public void addRecording(Recording2 newRec)
	{
		// The int ID widens to the long key that updateRecordings uses.
		int cameraId = newRec.getCameraId();
		if (recordingsByCamera.get(cameraId) == null)
			recordingsByCamera.put(cameraId, new RecordingRepository());
		recordingsByCamera.get(cameraId).addRecording(newRec);
	
		if (recordingSubjectsByCamera.get(cameraId) != null)
			recordingSubjectsByCamera.get(cameraId).onNext(recordingsByCamera.get(cameraId).getRecordings());
	}
	
	public void removeLatestDuplicate(List<Recording2> list)
	{
		// Requires a non-empty list. Only the first entry is checked and dropped when its start
		// and end times are equal.
		Recording2 temp = list.get(0);
		if (temp.getEndMs() == temp.getStartMs())
			list.remove(0);
	}
	
	@Override
	public long getLatestRecordingTime(long cameraId)
	{
		// Returns 0 when the camera has no cache or no recordings. Otherwise it reads the end time of the last
		// entry in stored order.
		if (recordingsByCamera.get(cameraId) != null)
		{
			List<Recording2> temp = recordingsByCamera.get(cameraId).getRecordings();
			return temp.isEmpty() ? 0 : temp.get(temp.size() - 1).getEndMs();
		}
		else
			return 0;
	}
}
