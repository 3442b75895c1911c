package events;

/**
 * Session changes announced by the session manager: a refreshed token (Login), a new login
 * (FreshLogin) and a logout.
 */
public enum AuthEvent {
    Login,
    FreshLogin,
    Logout
}
