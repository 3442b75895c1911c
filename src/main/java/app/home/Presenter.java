/*
 * Contract for presenters that bind to an IdCallback view between attach and detach.
 */
package app.home;

import callback.IdCallback;

public interface Presenter {

  void detach();

  void attach(IdCallback view);
}
