/*
 * SIM states; with no SerializedName, Gson uses the constant names as their JSON text.
 */
package app.api.model;

public enum SimStatus {
    no_sim, disabled, disconnected, online, unknown
}
