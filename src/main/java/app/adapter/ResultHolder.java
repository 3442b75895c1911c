package app.adapter;

import g40.l_2;

/**
 * Exposes a result as payload, text and status through three getters.
 */
public interface ResultHolder {
  @l_2
  Object getPayload();

  @l_2
  String getText();

  @l_2
  Object getStatus();
}
