/*
 * Closed range of doubles implementing Kotlin's ClosedFloatingPointRange, so Java code can hand
 * Kotlin a start..end range that includes both ends. Membership, emptiness and ordering use plain
 * double comparisons, and equals and hashCode treat every empty range as one value.
 */
package math.range;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ranges.ClosedFloatingPointRange;

public final class DoubleClosedRange implements ClosedFloatingPointRange {
    public final double start;
    public final double endInclusive;

    public DoubleClosedRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public boolean containsValue(double value) {
        // Both ends are included: 1.0..2.0 contains 2.0. NaN is never contained, because every
        // comparison with NaN is false.
        return value >= start && value <= endInclusive;
    }

    @NotNull
    @Override
    public Double getEndInclusive() {
        return endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // The argument is cast to Number, so a Comparable that is not a Number throws
        // ClassCastException; any Number is widened to double.
        return containsValue(((Number) value).doubleValue());
    }

    @NotNull
    @Override
    public Double getStart() {
        return start;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Only another DoubleClosedRange can be equal; other range types, even with the same
        // bounds, are not.
        if (other instanceof DoubleClosedRange) {
            // All empty ranges are equal
            if (!isEmpty() || !((DoubleClosedRange) other).isEmpty()) {
                // Runs when at least one side is not empty; bounds are compared with primitive ==.
                return start == ((DoubleClosedRange) other).start &&
                        endInclusive == ((DoubleClosedRange) other).endInclusive;
            }
            return true;
        }
        return false;
    }

    public boolean lessOrEqual(double a, double b) {
        return a <= b;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, matching equals, which treats them as equal; 3.0..1.0
        // and 5.0..0.0 hash alike.
        return isEmpty() ? -1 : 31 * Double.hashCode(start) + Double.hashCode(endInclusive);
    }

    @Override
    public boolean isEmpty() {
        // Written as a negation so a NaN bound makes the range empty: with start NaN, start <=
        // endInclusive is false.
        return !(start <= endInclusive);
    }

    @Override
    public boolean lessThanOrEquals(Comparable start, Comparable endInclusive) {
        // The ordering check the Kotlin interface uses; both values are compared as doubles, so
        // Integer 1 and Double 1.0 count as equal.
        return lessOrEqual(((Number) start).doubleValue(), ((Number) endInclusive).doubleValue());
    }

    @NotNull
    @Override
    public String toString() {
        // Prints in Kotlin's closed-range form, such as 1.0..2.0.
        return start +
                ".." +
                endInclusive;
    }

}
