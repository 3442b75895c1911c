/*
 * Closed range of floats implementing Kotlin's ClosedFloatingPointRange, so Java code can hand
 * Kotlin a start..end range that includes both ends. Every test narrows its input to float and
 * uses plain float comparisons, and equals and hashCode treat every empty range as one value.
 */
package math.range;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ranges.ClosedFloatingPointRange;

public final class FloatClosedRange implements ClosedFloatingPointRange {
    public final float start;
    public final float endInclusive;

    public FloatClosedRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public boolean containsValue(float value) {
        // Both ends are included: 0.5..1.5 contains 1.5. NaN is never contained.
        return value >= start && value <= endInclusive;
    }

    @NotNull
    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // A Double argument is rounded to float first, so for 0.1f..1f, contains(0.1) checks 0.1f
        // and returns true. A Comparable that is not a Number throws ClassCastException.
        return containsValue(((Number) value).floatValue());
    }

    @NotNull
    @Override
    public Float getStart() {
        return start;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Only another FloatClosedRange can be equal; a double range with the same bounds is not.
        if (other instanceof FloatClosedRange) {
            // All empty ranges are equal
            if (!isEmpty() || !((FloatClosedRange) other).isEmpty()) {
                // Reached when at least one side is not empty; bounds are compared with primitive
                // float ==.
                return start == ((FloatClosedRange) other).start &&
                        endInclusive == ((FloatClosedRange) other).endInclusive;
            }
            return true;
        }
        return false;
    }

    public boolean lessOrEqual(float a, float b) {
        return a <= b;
    }

    @Override
    public int hashCode() {
        // All empty ranges hash to -1 so that hashing agrees with equals; 3f..1f and 9f..0f hash
        // alike.
        return isEmpty() ? -1 : 31 * Float.hashCode(start) + Float.hashCode(endInclusive);
    }

    @Override
    public boolean isEmpty() {
        // Negated so a NaN bound makes the range empty; start 2f and end 1f also give empty.
        return !(start <= endInclusive);
    }

    @Override
    public boolean lessThanOrEquals(Comparable start, Comparable endInclusive) {
        // The ordering check the Kotlin interface uses; both values are narrowed to float first,
        // so doubles that differ only beyond float precision compare equal.
        return lessOrEqual(((Number) start).floatValue(), ((Number) endInclusive).floatValue());
    }

    @NotNull
    @Override
    public String toString() {
        // Prints in Kotlin's closed-range form, such as 0.5..1.5.
        return start +
                ".." +
                endInclusive;
    }

}
