/*
 * Packs two 32-bit floats or ints into one Long, with the first value in the upper half, and reads
 * each half back; packInts(1, -1) gives 0x1_FFFFFFFF.
 */
package app.util2

fun packFloats(val1: Float, val2: Float): Long {
    val v1 = val1.toBits().toLong()
    val v2 = val2.toBits().toLong()
    // Masking the low half stops a negative second value's sign bits from overwriting the upper
    // half.
    return v1 shl 32 or (v2 and 0xFFFFFFFFL)
}

fun packInts(val1: Int, val2: Int): Long {
    return (val1.toLong() shl 32) or (val2.toLong() and 0xFFFFFFFFL)
}

fun Long.upperFloat(): Float =
    Float.fromBits((this shr 32).toInt())
fun Long.lowerFloat(): Float =
    Float.fromBits((this and 0xFFFF_FFFF).toInt())

fun Long.upperInt(): Int =
    (this shr 32).toInt()
fun Long.lowerInt(): Int =
    (this and 0xFFFF_FFFF).toInt()
