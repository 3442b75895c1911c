/*
 * Holds the app's event callbacks in one object, together with a map of per-job result callbacks
 * keyed by job id. Callers assemble the fixed listeners through JobManagerBuilder's chained
 * setters and call build(), which passes the builder into the JobManager constructor; the
 * constructor reads each listener back through the builder's static getters. After construction
 * the fixed listeners are only read through getters, while job listeners are added, looked up and
 * removed by id as jobs come and go. Any listener the builder never received stays null, so
 * callers null-check what the getters return.
 */
package app.events;

import java.util.HashMap;
import java.util.Map;

public class JobManager {
  /**
   * Per-job result callbacks keyed by job id; each manager gets its own empty map, not shared with
   * the builder. HashMap accepts a null id and does no locking of its own.
   */
  public Map<String, ResultListener> jobListeners;
  public StatusListener statusListener;
  public DataListener dataListener;
  public CameraEventListener cameraListener;
  public ItemListener itemListener;
  public ItemUpdateListener itemUpdateListener;
  public ResponseListener responseListener;
  public ModelListener modelListener;
  public MessageListener messageListener;
  public ZoneSelectedListener zoneSelectedListener;
  public ZoneChangedListener zoneChangedListener;

  /**
   * Copies all ten listeners from the builder at construction time, so changing the builder
   * afterwards leaves this manager unchanged; a listener the builder never set is copied as null.
   */
  public JobManager(JobManagerBuilder builder) {
    this.jobListeners = new HashMap<>();
    this.statusListener = JobManagerBuilder.getStatusListener(builder);
    this.dataListener = JobManagerBuilder.getDataListener(builder);
    this.zoneSelectedListener = JobManagerBuilder.getZoneSelectedListener(builder);
    this.zoneChangedListener = JobManagerBuilder.getZoneChangedListener(builder);
    this.modelListener = JobManagerBuilder.getModelListener(builder);
    this.cameraListener = JobManagerBuilder.getCameraListener(builder);
    this.itemUpdateListener = JobManagerBuilder.getItemUpdateListener(builder);
    this.itemListener = JobManagerBuilder.getItemListener(builder);
    this.messageListener = JobManagerBuilder.getMessageListener(builder);
    this.responseListener = JobManagerBuilder.getResponseListener(builder);
  }

  /**
   * Registers the callback for one job id; a second call with the same id replaces the earlier
   * listener, because HashMap.put overwrites.
   */
  public void addJobListener(String jobId, ResultListener listener) {
    jobListeners.put(jobId, listener);
  }

  /**
   * This getter and the other fixed-listener getters return whatever the builder held at build
   * time, possibly null.
   */
  public DataListener getDataListener() {
    return dataListener;
  }

  public StatusListener getStatusListener() {
    return statusListener;
  }

  public ZoneSelectedListener getZoneSelectedListener() {
    return zoneSelectedListener;
  }

  public CameraEventListener getCameraListener() {
    return cameraListener;
  }

  /**
   * Returns null for an id never added or already removed. The raw ResultListener type leaves the
   * ServerJob subtype unchecked by the compiler.
   */
  public ResultListener getJobListener(String jobId) {
    return jobListeners.get(jobId);
  }

  public ItemListener getItemListener() {
    return itemListener;
  }

  public ItemUpdateListener getItemUpdateListener() {
    return itemUpdateListener;
  }

  public ResponseListener getResponseListener() {
    return responseListener;
  }

  public ModelListener getModelListener() {
    return modelListener;
  }

  public MessageListener getMessageListener() {
    return messageListener;
  }

  public ZoneChangedListener getZoneChangedListener() {
    return zoneChangedListener;
  }

  /**
   * Drops the job's callback; removing an id that isn't present does nothing.
   */
  public void removeJobListener(String jobId) {
    jobListeners.remove(jobId);
  }

  /**
   * Collects listeners through setters that each return this builder, so calls can be chained
   * before build().
   */
  public static final class JobManagerBuilder {
    public StatusListener statusListener;
    public DataListener dataListener;
    public CameraEventListener cameraListener;
    public ItemListener itemListener;
    public ItemUpdateListener itemUpdateListener;
    public ResponseListener responseListener;
    public ModelListener modelListener;
    public MessageListener messageListener;
    public ZoneSelectedListener zoneSelectedListener;
    public ZoneChangedListener zoneChangedListener;

    public JobManagerBuilder() {
    }

    /**
     * Static accessors the JobManager constructor uses to read the builder's fields; a null
     * builder makes them throw NullPointerException.
     */
    public static StatusListener getStatusListener(JobManagerBuilder builder) {
      return builder.statusListener;
    }

    public static DataListener getDataListener(JobManagerBuilder builder) {
      return builder.dataListener;
    }

    public static ZoneSelectedListener getZoneSelectedListener(JobManagerBuilder builder) {
      return builder.zoneSelectedListener;
    }

    public static ZoneChangedListener getZoneChangedListener(JobManagerBuilder builder) {
      return builder.zoneChangedListener;
    }

    public static ModelListener getModelListener(JobManagerBuilder builder) {
      return builder.modelListener;
    }

    public static CameraEventListener getCameraListener(JobManagerBuilder builder) {
      return builder.cameraListener;
    }

    public static ItemUpdateListener getItemUpdateListener(JobManagerBuilder builder) {
      return builder.itemUpdateListener;
    }

    public static ItemListener getItemListener(JobManagerBuilder builder) {
      return builder.itemListener;
    }

    public static MessageListener getMessageListener(JobManagerBuilder builder) {
      return builder.messageListener;
    }

    public static ResponseListener getResponseListener(JobManagerBuilder builder) {
      return builder.responseListener;
    }

    /**
     * Each call makes a new JobManager with its own empty job map but the same listener instances,
     * so managers built from one builder share listeners.
     */
    public JobManager build() {
      return new JobManager(this);
    }

    /**
     * Overwrites any earlier value and returns this, e.g. new
     * JobManagerBuilder().setDataListener(d).setStatusListener(s).build().
     */
    public JobManagerBuilder setDataListener(DataListener dataListener) {
      this.dataListener = dataListener;
      return this;
    }

    public JobManagerBuilder setStatusListener(StatusListener statusListener) {
      this.statusListener = statusListener;
      return this;
    }

    public JobManagerBuilder setCameraListener(CameraEventListener cameraListener) {
      this.cameraListener = cameraListener;
      return this;
    }

    public JobManagerBuilder setItemListener(ItemListener itemListener) {
      this.itemListener = itemListener;
      return this;
    }

    public JobManagerBuilder setItemUpdateListener(ItemUpdateListener itemUpdateListener) {
      this.itemUpdateListener = itemUpdateListener;
      return this;
    }

    public JobManagerBuilder setResponseListener(ResponseListener responseListener) {
      this.responseListener = responseListener;
      return this;
    }

    public JobManagerBuilder setModelListener(ModelListener modelListener) {
      this.modelListener = modelListener;
      return this;
    }

    public JobManagerBuilder setMessageListener(MessageListener messageListener) {
      this.messageListener = messageListener;
      return this;
    }

    public JobManagerBuilder setZoneChangedListener(ZoneChangedListener zoneChangedListener) {
      this.zoneChangedListener = zoneChangedListener;
      return this;
    }

    public JobManagerBuilder setZoneSelectedListener(ZoneSelectedListener zoneSelectedListener) {
      this.zoneSelectedListener = zoneSelectedListener;
      return this;
    }
  }
}
