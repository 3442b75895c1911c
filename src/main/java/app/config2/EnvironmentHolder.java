/*
 * Holds one process-wide ProductIds set, starting with the default set, that any caller can read
 * or replace statically.
 */
package app.config2;

import androidx.annotation.NonNull;

public class EnvironmentHolder {

    public static ProductIds environment = ProductIds.DEFAULT_PRODUCTS;

    @NonNull
    public static ProductIds getEnvironment() {
        return environment;
    }

    public static void setEnvironment(@NonNull ProductIds environment) {
        EnvironmentHolder.environment = environment;
    }
}
