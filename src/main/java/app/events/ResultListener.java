/*
 * Generic result callback, typed to ServerJob or one of its subtypes.
 */
package app.events;

import jobs.ServerJob;

public interface ResultListener<T extends ServerJob> {
  void onResult(T result);
}
