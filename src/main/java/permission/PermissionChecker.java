package permission;

/**
 * Tells whether the app holds a permission it needs for a piece of work.
 */
public interface PermissionChecker {

    boolean isGranted();
}
