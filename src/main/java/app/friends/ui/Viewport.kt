package app.friends.ui

/** Bounding box + zoom области карты. */
internal data class Viewport(
    val south: Double,
    val west: Double,
    val north: Double,
    val east: Double,
    val zoom: Double,
)
