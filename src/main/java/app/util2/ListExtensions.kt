/*
 * Index-based versions of common List operations that loop by position and read size once at the
 * start, so the list must not change length while a loop runs. Those marked inline also allow a
 * return from the caller inside the lambda.
 */
package app.util2

/**
 * Stops at the first failing element; an empty list gives true.
 */
inline fun <T> List<T>.all(predicate: (T) -> Boolean): Boolean {
    // We do not use the iterator construct here.
    val size = size
    for (index in 0 until size) {
        if (!predicate(this[index])) {
            return false
        }
    }
    return true
}
/**
 * Stops at the first match; an empty list gives false.
 */
inline fun <T> List<T>.any(predicate: (T) -> Boolean): Boolean {
    // We do not use the iterator construct here.
    val size = size
    for (index in 0 until size) {
        if (predicate(this[index])) {
            return true
        }
    }
    return false
}
inline fun <T> List<T>.firstOrNull(predicate: (T) -> Boolean): T? {
    // We do not use the iterator construct here.
    val size = size
    for (index in 0 until size) {
        val item = this[index]
        if (predicate(item)) {
            return item
        }
    }
    return null
}
inline fun <T> List<T>.forEachItem(action: (T) -> Unit) {
    val size = size
    for (index in 0 until size) {
        action(this[index])
    }
}
fun <T> List<T>.forEachIndexed(action: (Int, T) -> Unit) {
    val size = size
    for (index in 0 until size) {
        val item = this[index]
        action(index, item)
    }
}
/**
 * Walks from the last index down to 0; for an empty list the start index is -1 and the body never
 * runs.
 */
fun <T> List<T>.forEachReversed(action: (T) -> Unit) {
    var index = size - 1
    while (index >= 0) {
        action(this[index])
        --index
    }
}
fun <T, R> List<T>.mapList(transform: (T) -> R): List<R> {
    // Capacity is preset to the list size, so adding never resizes.
    val destination = ArrayList<R>(size)
    // We do not use the iterator construct here.
    val size = size
    for (index in 0 until size) {
        destination.add(transform(this[index]))
    }
    return destination
}
/**
 * Appends to whatever destination already holds and returns that same collection.
 */
inline fun <T, R, C : MutableCollection<in R>> List<T>.mapTo(
    destination: C,
    transform: (T) -> R
): C {
    val size = size
    for (index in 0 until size) {
        destination.add(transform(this[index]))
    }
    return destination
}
inline fun <T, R : Comparable<R>> List<T>.maxByOrNull(selector: (T) -> R): T? {
    if (isEmpty()) return null

    // We do not use the iterator construct here.
    var maxElem = this[0]
    var maxValue = selector(maxElem)
    // With a single element the range 1..0 is empty and element 0 is returned.
    for (i in 1..lastIndex) {
        val e = this[i]
        val v = selector(e)
        // The strict comparison keeps the earliest of equal maxima: selector values 3, 5, 5 return
        // the element at index 1.
        if (maxValue < v) {
            maxElem = e
            maxValue = v
        }
    }
    return maxElem
}
fun <T> List<T>.sumOfInts(selector: (T) -> Int): Int {
    var e = 0
    // Int additions wrap on overflow without error.
    forEachItem { e += selector(it) }
    return e
}
