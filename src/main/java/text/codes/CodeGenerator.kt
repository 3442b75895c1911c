/*
 * Builds a random string of the requested length, each character drawn from ALPHABET by the
 * receiver Random; zero gives an empty string and a negative length throws
 * IllegalArgumentException.
 */
package text.codes

import kotlin.random.Random
import kotlin.text.random

const val ALPHABET = "23456789abcdefghjkmnpqrstvwxyz"

fun Random.randomString(length: Int): String {
    require(length >= 0) { "invalid length: $length" }
    return (0 until length).map {
        ALPHABET.random(this)
    }.joinToString(separator = "")
}

fun initialize() {
}
