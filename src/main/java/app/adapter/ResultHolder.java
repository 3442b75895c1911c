/*
 * Interface exposing a payload, text and status, each declared non-null.
 */
package app.adapter;

import org.jetbrains.annotations.NotNull;

public interface ResultHolder {
  @NotNull
  Object getPayload();

  @NotNull
  String getText();

  @NotNull
  Object getStatus();
}
