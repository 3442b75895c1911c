package comparator;

import app.api.model.Camera2;

import java.util.Comparator;

/**
 * Orders cameras by name, ignoring case; cameras without a name come last.
 */
public class CameraNameComparator implements Comparator<Camera2> {

    @Override
    public int compare(Camera2 first, Camera2 second) {
        String firstName = first.getName();
        String secondName = second.getName();
        if (firstName == null) {
            return secondName == null ? 0 : 1;
        }
        if (secondName == null) {
            return -1;
        }
        return firstName.compareToIgnoreCase(secondName);
    }
}
