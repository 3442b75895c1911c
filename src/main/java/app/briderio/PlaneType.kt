/*
 * Plane kinds; fromName matches case-insensitively and returns CEILING for null or unknown names.
 */
package app.briderio

enum class PlaneType {
    FLOOR,
    CEILING,
    WALL;

    companion object {
        fun fromName(name: String?): PlaneType =
            PlaneType.entries.firstOrNull {
                it.name.lowercase() == name?.lowercase()
            } ?: CEILING
    }
}
