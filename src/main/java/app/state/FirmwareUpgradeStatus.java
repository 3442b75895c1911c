/*
 * Source-only annotation listing the string values of a firmware upgrade status, such as
 * up-to-date.
 */
package app.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FirmwareUpgradeStatus {
    String UPGRADABLE = "upgradable";
    String UP_TO_DATE = "up-to-date";
    String UPGRADING = "upgrading";
    String UNKNOWN = "unknown";
}
