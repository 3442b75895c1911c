/*
 * Static helpers that scan a list in order with a FilterPredicate. filter and reject build new
 * ArrayLists of the kept elements, removeMatching deletes matches in place, and find and
 * findOrDefault return the first match. Only removeMatching changes the list it is given.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterPredicate;
import app.logging.LogUtil;

public class ListFilterer {
    public static final String TAG = "ListFilterer";

    public static <T> List<T> filter(List<T> target, FilterPredicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T elem : target) {
            if (predicate.apply(elem)) {
                result.add(elem);
            }
        }
        return result;
    }

    /**
     * The opposite of filter: keeps the elements for which the predicate is false, in their
     * original order.
     */
    public static <T> List<T> reject(List<T> target, FilterPredicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < target.size(); i++) {
            T elem = target.get(i);
            if (!predicate.apply(elem)) {
                result.add(elem);
            }
        }
        return result;
    }

    /**
     * The list must support removal by index. For [a, b, b, c] with b matching, removal at index 1
     * and a step back make the second b at index 1 the next one checked.
     */
    public static <T> void removeMatching(List<T> target, FilterPredicate<T> predicate) {
        for (int i = 0; i < target.size(); i++) {
            T elem = target.get(i);
            try {
                if (predicate.apply(elem)) {
                    target.remove(i);
                    // the next element has moved into this index, check it again
                    i--;
                }
            } catch (IndexOutOfBoundsException e) {
                // An index error is logged and the scan continues at the next index.
                LogUtil.logError(TAG, "remove: ", e);
            }
        }
    }

    public static <T> T find(List<T> target, FilterPredicate<T> predicate) {
        // Returns null when nothing matches, which looks the same as a matching null element.
        T result = null;
        for (T elem : target) {
            if (predicate.apply(elem)) {
                result = elem;
                break;
            }
        }
        return result;
    }

    public static <T> T findOrDefault(List<T> target, FilterPredicate<T> predicate, T defaultValue) {
        T result = defaultValue;
        for (T elem : target) {
            if (predicate.apply(elem)) {
                result = elem;
                break;
            }
        }
        return result;
    }
}
