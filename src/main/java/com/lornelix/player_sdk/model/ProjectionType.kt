package com.lornelix.player_sdk.model

enum class ProjectionType {
    PANORAMA,
    SPHERE;

    companion object {
        /**
         * Matching ignores case. A null or unknown name falls back to SPHERE.
         */
        fun parse(str: String?): ProjectionType =
            entries.firstOrNull { it.name == str?.uppercase() } ?: SPHERE
    }
}
