/*
 * Orders two dotted version strings component by component, using VersionTokenizer to split each
 * component into a leading number and a trailing suffix. Numbers compare numerically first, then
 * suffixes. A missing suffix sorts before any suffix, so 1.2 comes before 1.2b. Trailing
 * components that are 0 with no suffix are ignored, so 1.0.0 equals 1.
 */
package version;

public class VersionComparator {

    public static int compareVersions(String version1, String version2) {
        VersionTokenizer tokenizer1 = new VersionTokenizer(version1);
        VersionTokenizer tokenizer2 = new VersionTokenizer(version2);

        while (tokenizer1.nextToken()) {

            // Extra components of the longer version only count when they are not zero
            if (!tokenizer2.nextToken()) {
                do {
                    int num1 = tokenizer1.getNumber();
                    String suffix1 = tokenizer1.getSuffix();
                    if (num1 != 0 || suffix1.length() != 0) {
                        return 1;
                    }
                } while (tokenizer1.nextToken());
                return 0;
            }

            int num1 = tokenizer1.getNumber();
            String suffix1 = tokenizer1.getSuffix();
            int num2 = tokenizer2.getNumber();
            String suffix2 = tokenizer2.getSuffix();

            if (num1 < num2) return -1;
            if (num1 > num2) return 1;

            boolean empty1 = suffix1.length() == 0;
            boolean empty2 = suffix2.length() == 0;
            if (empty1 && empty2) continue;
            if (empty1) return -1;
            if (empty2) return 1;
            // Non-empty suffixes compare lexicographically and case-sensitively, so rc2 sorts
            // after rc10.
            int result = suffix1.compareTo(suffix2);
            if (result != 0) return result;
        }

        // Mirrors the loop above for the case where the second version has more components; a
        // non-zero extra component makes the first version smaller.
        if (tokenizer2.nextToken()) {
            do {
                int num2 = tokenizer2.getNumber();
                String suffix2 = tokenizer2.getSuffix();
                if (num2 != 0 || suffix2.length() != 0) return -1;
            } while (tokenizer2.nextToken());
            return 0;
        }

        return 0;
    }

    public static boolean versionsEqual(String v1, String v2) {
        return compareVersions(v1, v2) == 0;
    }
}
