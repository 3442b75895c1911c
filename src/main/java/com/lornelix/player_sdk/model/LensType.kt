/*
 * Lens layouts for the player.
 */
package com.lornelix.player_sdk.model

enum class LensType {
    SINGLE,
    DOUBLE,
    QUAD,
    FISHEYE;

    companion object {
        /**
         * Code 0 is FISHEYE and 4 is QUAD; an unknown code such as 3 falls back to SINGLE.
         */
        fun fromValue(value: Int): LensType = when (value) {
            0 -> FISHEYE
            1 -> SINGLE
            2 -> DOUBLE
            4 -> QUAD
            else -> SINGLE
        }
    }
}
