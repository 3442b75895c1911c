/*
 * Wraps another SSLSocketFactory so that every socket it produces allows only TLSv1.2. Each
 * createSocket overload passes its arguments unchanged to the delegate, then sends the result
 * through enableTls, which narrows the enabled protocols before the socket reaches the caller.
 * Cipher suite queries go straight to the delegate, so the protocol list is the only thing that
 * differs from the wrapped factory.
 */
package app.network2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/*
 * Socket factory which restricts the created SSL sockets to TLS v1.2
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Passed as-is to setEnabledProtocols, so this array alone decides which protocol versions the
     * sockets may negotiate.
     */
    public static final String[] enabledProtocols = {"TLSv1.2"};

    public final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket ss = delegate.createSocket(host, port, localHost, localPort);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket ss = delegate.createSocket(address, port, localAddress, localPort);
        return enableTls(ss);
    }

    /**
     * A socket that is not an SSLSocket comes back untouched, and the same object is returned in
     * both cases.
     */
    public final Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }
}
