package jobs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.job.JobService;

import app.logging.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the server jobs of one type that the app follows, and hands each update of a followed job
 * to its observers.
 */
public class JobRepository<T extends ServerJob> {

    public static final String TAG = "JobRepository";

    /**
     * Reads one job of this repository's type from the server, with its details.
     */
    public interface JobFetcher<T> {
        Single<T> fetch(JobService service, long cameraId, String jobId);
    }

    /**
     * Tells whether a job type string belongs to this repository.
     */
    public interface TypeFilter {
        boolean accepts(String jobType);
    }

    private final Class<T> type;
    private final TypeFilter typeFilter;
    private final JobFetcher<T> fetcher;
    private final Map<String, ServerJob> jobs = new HashMap<>();
    private final Map<String, FlowableProcessor<T>> updates = new HashMap<>();
    private final Set<String> pendingRemovals = new HashSet<>();

    public JobRepository(Class<T> type, TypeFilter typeFilter, JobFetcher<T> fetcher) {
        this.type = type;
        this.typeFilter = typeFilter;
        this.fetcher = fetcher;
    }

    /**
     * The camera's jobs of this repository's type, as the server lists them now, one by one.
     */
    public Flowable<ServerJob> observeJobs(long cameraId) {
        return M2Application.getServiceProvider().getJobService().listJobs(cameraId)
                .flattenAsFlowable(list -> list)
                .filter(job -> typeFilter.accepts(job.getType()));
    }

    /**
     * Reads the job from the server again and takes the answer as an update of it.
     */
    public void pollJob(long cameraId, String jobId) {
        fetcher.fetch(M2Application.getServiceProvider().getJobService(), cameraId, jobId)
                .subscribeOn(Schedulers.io())
                .subscribe(this::process, error -> LogUtil.logError(TAG, "pollJob()::Failed " + jobId, error));
    }

    /**
     * Starts following the job (as the server created it, with or without the type's details);
     * its observers get it at once if it holds the type's details, else once they are read.
     */
    public synchronized void add(ServerJob job) {
        jobs.put(job.getJobId(), job);
        pendingRemovals.remove(job.getJobId());
        if (type.isInstance(job)) {
            processorFor(job.getJobId()).onNext(type.cast(job));
        } else {
            pollJob(job.getCameraId(), job.getJobId());
        }
    }

    /**
     * Marks the job to be forgotten; commit() forgets it.
     */
    public synchronized void remove(String jobId) {
        pendingRemovals.add(jobId);
    }

    /**
     * Forgets the jobs marked by remove() and completes their observers.
     */
    public synchronized void commit() {
        for (String jobId : pendingRemovals) {
            jobs.remove(jobId);
            FlowableProcessor<T> processor = updates.remove(jobId);
            if (processor != null) {
                processor.onComplete();
            }
        }
        pendingRemovals.clear();
    }

    /**
     * Forgets every job and completes every observer.
     */
    public synchronized void clear() {
        pendingRemovals.addAll(updates.keySet());
        pendingRemovals.addAll(jobs.keySet());
        commit();
    }

    /**
     * The latest state of the job and each later one, for the job of that camera.
     */
    public synchronized Flowable<T> observe(long cameraId, String jobId) {
        return processorFor(jobId).filter(job -> job.getCameraId() == cameraId);
    }

    /**
     * Takes an update of a job. An update of a job that is not followed is dropped; one that
     * comes without the type's details makes it read the job with its details, and the observers
     * get the job as read.
     */
    public synchronized void process(ServerJob update) {
        ServerJob job = jobs.get(update.getJobId());
        if (job == null) {
            return;
        }
        if (type.isInstance(update)) {
            job = update;
            jobs.put(job.getJobId(), job);
            processorFor(job.getJobId()).onNext(type.cast(job));
        } else {
            // The followed job itself stays as it is: its observers may hold it, and a finished
            // status with the details of an earlier step would read as a wrong result.
            pollJob(job.getCameraId(), job.getJobId());
        }
    }

    private FlowableProcessor<T> processorFor(String jobId) {
        FlowableProcessor<T> processor = updates.get(jobId);
        if (processor == null) {
            processor = BehaviorProcessor.<T>create().toSerialized();
            updates.put(jobId, processor);
        }
        return processor;
    }
}
