/*
 * Outcomes a login attempt can report: success or one of several distinct failure causes.
 */
package app.login;

public enum LoginResult {
    LoginSuccess,
    UserNotFound,
    UserPassMatchError,
    FatalError,
    NonFatalError,
    NotActivated,
    NoInternet,
    AccountBlocked,
}
