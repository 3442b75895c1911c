/*
 * Signal strength at three levels for each of 3G and 4G, plus Unknown.
 */
package app.state;

public enum MobileSignalLevel {
    Low3G,
    Low4G,
    Medium3G,
    Medium4G,
    High3G,
    High4G,
    Unknown
}
