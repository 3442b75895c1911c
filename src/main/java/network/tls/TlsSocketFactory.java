/*
 * Produces sockets from a wrapped SSLSocketFactory and, whenever the result is an SSLSocket,
 * limits its enabled protocols to the single entry in TLS_PROTOCOLS before returning it.
 * Cipher-suite queries and every createSocket overload go straight to the delegate, and each
 * overload passes its socket through enableTls.
 */
package network.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps another {@link SSLSocketFactory} and limits every created socket to TLSv1.2.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * The same array instance is handed to every socket's setEnabledProtocols.
     */
    public static final String[] TLS_PROTOCOLS = new String[] {"TLSv1.2"};
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers a TLS socket over the existing socket s; autoClose decides whether closing the
        // result also closes s.
        return enableTls(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException,
            UnknownHostException {
        return enableTls(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    public final Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket instances are returned unchanged, with no protocol limit.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }

        return socket;
    }
}
