/*
 * Selects which header map HeadersProvider.getHeaders returns.
 */
package app.network3;

public enum AuthorizationType {
    None,
    Registration,
    Device,
    User
}
