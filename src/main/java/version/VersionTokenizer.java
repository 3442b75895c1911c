/*
 * Walks a version string one dot-separated component at a time. Each nextToken call resets number
 * and suffix, refills them, and advances position past the next dot.
 */
package version;

public class VersionTokenizer {

    public final String text;
    public final int length;
    public int position;
    public int number;
    public String suffix;
    public boolean found;

    public VersionTokenizer(String value) {
        if (value == null) {
            throw new IllegalArgumentException("versionString is null");
        }
        text = value;
        length = text.length();
    }

    public int getNumber() {
        return number;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isFound() {
        return found;
    }

    public boolean nextToken() {
        number = 0;
        suffix = "";
        found = false;

        // Past the end, returns false with number 0 and an empty suffix. A trailing dot, as in 1.,
        // yields no extra empty component.
        if (position >= length) return false;

        found = true;

        // Leading digits form the numeric part of the component
        while (position < length) {
            char ch = text.charAt(position);
            if (ch < '0' || ch > '9') break;
            // Example: for 10rc1 the digits 1 and 0 give 10, and rc1 becomes the suffix. A
            // component with no leading digits has number 0.
            number = number * 10 + (ch - '0');
            position++;
        }

        int start = position;

        // Everything up to the next '.' is the suffix
        while (position < length) {
            char ch = text.charAt(position);
            if (ch == '.') break;
            position++;
        }

        suffix = text.substring(start, position);

        if (position < length) position++;

        return true;
    }
}
