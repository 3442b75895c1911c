/*
 * Plain holder for one server's address, port, account address, sign-up URL and HTTPS flag, all
 * kept in public mutable fields. Both constructors and the create factory go through setValues, so
 * any new field must be set there.
 */
package app.config2;

public class ServerConfiguration {

    public String serverAddress;

    public String serverPort;

    public String signUpUrl;

    public String accountAddress;

    public boolean httpsEnabled;

    public ServerConfiguration(String serverAddress, String serverPort, String accountAddress, String signUpUrl, boolean httpsEnabled) {
        setValues(serverAddress, serverPort, accountAddress, signUpUrl, httpsEnabled);
    }

    /**
     * Defaults the HTTPS flag to true; note that the account address comes before the sign-up URL
     * in the argument list.
     */
    public ServerConfiguration(String serverAddress, String serverPort, String accountAddress, String signUpUrl) {
        setValues(serverAddress, serverPort, accountAddress, signUpUrl, true);
    }

    public static ServerConfiguration create(String serverAddress, String serverPort, String accountAddress, String signUpUrl, boolean httpsEnabled) {
        return new ServerConfiguration(serverAddress, serverPort, accountAddress, signUpUrl, httpsEnabled);
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getSignUpUrl() {
        return signUpUrl;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    /**
     * Final, so a subclass cannot override this method while the constructors call it.
     */
    public final void setValues(String serverAddress, String serverPort, String accountAddress, String signUpUrl, boolean httpsEnabled) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.accountAddress = accountAddress;
        this.signUpUrl = signUpUrl;
        this.httpsEnabled = httpsEnabled;
    }

    public boolean isHttpsEnabled() {
        return httpsEnabled;
    }
}
