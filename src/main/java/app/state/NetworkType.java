/*
 * Source-only annotation naming the string values for a network type: Ethernet, Wifi, Mobile or
 * Unknown.
 */
package app.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NetworkType {
    String ETHERNET = "Ethernet";
    String WIFI = "Wifi";
    String MOBILE = "Mobile";
    String UNKNOWN = "Unknown";
}
