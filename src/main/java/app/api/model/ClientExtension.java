/*
 * Carries one client identifier that Gson reads or writes as the JSON field clientId; toString
 * labels it Extension for logging.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ClientExtension {

    @SerializedName("clientId")
    public String clientId;

    public ClientExtension(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return "Extension{" +
                "_clientId='" + clientId + '\'' +
                '}';
    }
}
