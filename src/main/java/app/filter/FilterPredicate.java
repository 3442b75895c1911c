/*
 * Contract for item filters that test items and compare predicates for equivalence.
 */
package app.filter;

public interface FilterPredicate<T> {
    boolean apply(T item);
    boolean isEquivalent(FilterPredicate other);
}
