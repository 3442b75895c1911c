package upgrade;

/**
 * State of a camera's firmware upgrade, in the order an upgrade passes through them; Success,
 * Error and ClientError end it. Gson reads the constant names as sent by the server.
 */
public enum UpgradeStatus {
    Initializing,
    Uploading,
    Upgrading,
    Restarting,
    Ping,
    Success,
    Error,
    ClientError
}
