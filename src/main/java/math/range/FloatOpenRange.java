/*
 * Half-open range of floats implementing Kotlin's OpenEndRange, start..<end, which includes start
 * and leaves out endExclusive. Inputs are narrowed to float and compared directly, and equals and
 * hashCode treat every empty range as one value.
 */
package math.range;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ranges.OpenEndRange;

public final class FloatOpenRange implements OpenEndRange {
    public final float start;
    public final float endExclusive;

    public FloatOpenRange(float start, float endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }

    private final boolean lessOrEqual(float a, float b) {
        return a <= b;
    }

    public boolean containsValue(float value) {
        // End is excluded: 0f..<1f contains 0f and 0.99f but not 1f; NaN is never contained.
        return value >= start && value < endExclusive;
    }

    @NotNull
    @Override
    public Float getEndExclusive() {
        return endExclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // A Double argument is rounded to float before the check; a Comparable that is not a
        // Number throws ClassCastException.
        return containsValue(((Number) value).floatValue());
    }

    @NotNull
    @Override
    public Float getStart() {
        return start;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Only another FloatOpenRange can be equal, never a closed or double range.
        if (other instanceof FloatOpenRange) {
            // All empty ranges are equal
            if (!isEmpty() || !((FloatOpenRange) other).isEmpty()) {
                // Reached when at least one side is not empty; bounds are compared with primitive
                // float ==.
                return start == ((FloatOpenRange) other).start &&
                        endExclusive == ((FloatOpenRange) other).endExclusive;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, matching equals; 1f..<1f and 4f..<2f hash alike.
        return isEmpty() ? -1 : 31 * Float.hashCode(start) + Float.hashCode(endExclusive);
    }

    @Override
    public boolean isEmpty() {
        // Equal bounds already make it empty, since 1f..<1f holds nothing; a NaN bound also gives
        // empty.
        return !(start < endExclusive);
    }

    @NotNull
    @Override
    public String toString() {
        // Uses Kotlin's open-end notation, such as 0.0..<1.0.
        return start +
                "..<" +
                endExclusive;
    }

}
