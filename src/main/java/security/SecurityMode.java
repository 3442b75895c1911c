/*
 * Allowed string values for a security mode parameter, checked by lint. SOURCE retention keeps the
 * annotation out of compiled classes, so nothing is checked at runtime.
 */
package security;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({SecurityMode.ARMED_MODE, SecurityMode.SILENT_MODE, SecurityMode.DISARMED_MODE, SecurityMode.PRIVATE_MODE, SecurityMode.CUSTOM_MODE})
@Retention(RetentionPolicy.SOURCE)
public @interface SecurityMode {
    String ARMED_MODE = "ARMED";
    String SILENT_MODE = "SILENT";
    String DISARMED_MODE = "DISARMED";
    String PRIVATE_MODE = "PRIVATE";
    String CUSTOM_MODE = "CUSTOM";
}
