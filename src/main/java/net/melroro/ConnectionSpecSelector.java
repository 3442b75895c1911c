package net.melroro;

import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.internal.Internal;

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
 * Selects a {@link ConnectionSpec} for a newly-created SSL socket.
 */
public final class ConnectionSpecSelector {
  /**
   * Tried in list order. Each spec is used at most once per selector.
   */
  public final List<ConnectionSpec> connectionSpecs;
  /** The index of the next {@link ConnectionSpec} to try. */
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

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  /**
   * Picks the next {@link ConnectionSpec} compatible with the supplied {@link SSLSocket}, applies it to the
   * socket and returns it.
   *
   * @throws IOException if none of the remaining specs is compatible with the socket.
   */
  public ConnectionSpec configureConnection(SSLSocket sslSocket) throws IOException {
    ConnectionSpec tlsConfiguration = null;
    // Starting at nextModeIndex skips the specs already tried by earlier calls.
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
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

    Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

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
      if (connectionSpecs.get(i).isCompatible(sslSocket)) {
        return true;
      }
    }
    return false;
  }
}
