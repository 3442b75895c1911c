/*
 * Half-open range of doubles implementing Kotlin's OpenEndRange, the start..<end form that
 * includes start and leaves out endExclusive. Membership and emptiness use plain double
 * comparisons, and equals and hashCode treat every empty range as one value.
 */
package math.range;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ranges.OpenEndRange;

public final class DoubleOpenRange implements OpenEndRange {
    public final double start;
    public final double endExclusive;

    public DoubleOpenRange(double start, double endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }

    private final boolean lessOrEqual(double a, double b) {
        return a <= b;
    }

    public boolean containsValue(double value) {
        // End is excluded: 1.0..<2.0 contains 1.0 and 1.9 but not 2.0; NaN is never contained.
        return value >= start && value < endExclusive;
    }

    @NotNull
    @Override
    public Double getEndExclusive() {
        return endExclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // The argument is cast to Number and widened to double; a Comparable that is not a Number
        // throws ClassCastException.
        return containsValue(((Number) value).doubleValue());
    }

    @NotNull
    @Override
    public Double getStart() {
        return start;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Only another DoubleOpenRange can be equal, never a closed range with the same bounds.
        if (other instanceof DoubleOpenRange) {
            // All empty ranges are equal
            if (!isEmpty() || !((DoubleOpenRange) other).isEmpty()) {
                // Reached when at least one side is not empty; bounds are compared with primitive
                // ==.
                return start == ((DoubleOpenRange) other).start &&
                        endExclusive == ((DoubleOpenRange) other).endExclusive;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All empty ranges hash to -1 to agree with equals; 2.0..<2.0 and 5.0..<1.0 hash alike.
        return isEmpty() ? -1 : 31 * Double.hashCode(start) + Double.hashCode(endExclusive);
    }

    @Override
    public boolean isEmpty() {
        // Equal bounds already make it empty: 2.0..<2.0 holds nothing. A NaN bound also gives
        // empty, because the comparison is false.
        return !(start < endExclusive);
    }

    @NotNull
    @Override
    public String toString() {
        // Uses Kotlin's open-end notation, such as 1.0..<2.0.
        return start +
                "..<" +
                endExclusive;
    }

}
