/*
 * Gson model for how to reach a camera: a connection type plus a global and a local endpoint, each
 * with a host, a port and an SSL flag.
 */
package camera.config;

import com.google.gson.annotations.SerializedName;

public class ConnectionConfig {
    /**
     * With no setters, fields change only through Gson; a key absent from the JSON leaves its port
     * at 0, its SSL flag false and its strings null.
     */
    @SerializedName("connectionType")
    private String connectionType;
    @SerializedName("globalHost")
    private String globalHost;
    @SerializedName("globalSSL")
    private boolean globalSsl;
    @SerializedName("globalPort")
    private int globalPort;
    @SerializedName("localHost")
    private String localHost;
    @SerializedName("localSSL")
    private boolean localSsl;
    @SerializedName("localPort")
    private int localPort;

    public String getConnectionType() {
        return connectionType;
    }

    public String getGlobalHost() {
        return globalHost;
    }

    public int getGlobalPort() {
        return globalPort;
    }

    public String getLocalHost() {
        return localHost;
    }

    public int getLocalPort() {
        return localPort;
    }

    public boolean isGlobalSsl() {
        return globalSsl;
    }

    public boolean isLocalSsl() {
        return localSsl;
    }
}
