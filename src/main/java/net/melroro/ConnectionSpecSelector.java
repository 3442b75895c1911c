package net.melroro;

import com.squareup.okhttp.l_2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Selects a {@link l_2} for a newly-created SSL socket.
 */
public final class ConnectionSpecSelector {
  /**
   * Tried in list order. Each spec is used at most once per selector.
   */
  public final List<l_2> connectionSpecs;
  /** The index of the next {@link l_2} to try. */
  public int nextModeIndex = 0;

  /**
   * Recomputed on each configureConnection: true only when a spec after the chosen one also fits
   * the socket.
   */
  public boolean isFallbackPossible;
  /**
   * Set by shouldRetry and never reset, so every later attempt is configured as a fallback.
   */
  public boolean isFallback;

  public ConnectionSpecSelector(List<l_2> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  /**
   * Picks the next {@link l_2} compatible with the supplied {@link SSLSocket}, applies it to the
   * socket and returns it.
   *
   * @throws IOException if none of the remaining specs is compatible with the socket.
   */
  public l_2 configureConnection(SSLSocket sslSocket) throws IOException {
    l_2 tlsConfiguration = null;
    // Starting at nextModeIndex skips the specs already tried by earlier calls.
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      l_2 connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.g(sslSocket)) {
        tlsConfiguration = connectionSpec;
        nextModeIndex = i + 1;
        break;
      }
    }

    if (tlsConfiguration == null) {
      throw new UnknownServiceException(
        "Unable to find acceptable protocols. isFallback=" + isFallback
          + ", modes=" + connectionSpecs
          + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }

    // This runs after nextModeIndex has moved, so only specs after the chosen one count.
    isFallbackPossible = hasFallbackCandidate(sslSocket);

    Platform.instance.configureTlsExtensions(tlsConfiguration, sslSocket, isFallback);

    return tlsConfiguration;
  }

  /**
   * Marks further attempts as fallbacks and returns true if the failure {@code e} is worth
   * retrying with the next compatible spec.
   */
  public boolean shouldRetry(IOException e) {
    // This is set before any check, so even a false return marks the next attempt as a fallback.
    isFallback = true;

    if (!isFallbackPossible) {
      return false;
    }

    // Protocol error. Do not reconnect.
    if (e instanceof ProtocolException) {
      return false;
    }

    // Interrupted or timed out. Do not reconnect.
    if (e instanceof InterruptedIOException) {
      return false;
    }

    // Handshake failed on a certificate. Do not reconnect.
    boolean sslHandshake = e instanceof SSLHandshakeException;
    // Only handshake failures caused by a certificate stop the retry. Other handshake failures
    // fall through.
    if (sslHandshake && e.getCause() instanceof CertificateException) {
      return false;
    }

    // Peer could not be verified. Do not reconnect.
    if (e instanceof SSLPeerUnverifiedException) {
      return false;
    }

    // Other handshake or SSL protocol failures may succeed with another spec.
    return sslHandshake || e instanceof SSLProtocolException;
  }

  /** Returns true if there's another compatible spec to try. */
  private boolean hasFallbackCandidate(SSLSocket sslSocket) {
    for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
      if (connectionSpecs.get(i).g(sslSocket)) {
        return true;
      }
    }
    return false;
  }
}
