// WasExperimental is internal to the stdlib; this suppression lets the copy keep the stdlib's own
// annotations.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package collections

/**
 * Returns the sum of all elements in the sequence.
 *
 * The operation is _terminal_.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.jvm.JvmName("sumOfUByte")
public fun Sequence<UByte>.sum(): UInt {
    // UByte elements widen to UInt. An empty sequence returns 0.
    var sum = 0u

    for (element in this) {
        // Overflow wraps modulo 2^32 without an error.
        sum += element
    }

    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 *
 * The operation is _terminal_.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.jvm.JvmName("sumOfUInt")
public fun Sequence<UInt>.sum(): UInt {
    var sum = 0u

    for (element in this) {
        sum += element
    }

    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 *
 * The operation is _terminal_.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.jvm.JvmName("sumOfULong")
public fun Sequence<ULong>.sum(): ULong {
    var sum = 0uL

    for (element in this) {
        // Overflow wraps modulo 2^64.
        sum += element
    }

    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 *
 * The operation is _terminal_.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.jvm.JvmName("sumOfUShort")
public fun Sequence<UShort>.sum(): UInt {
    var sum = 0u

    for (element in this) {
        // UShort elements widen to UInt. Overflow wraps modulo 2^32.
        sum += element
    }

    return sum
}
