package app.friends.ui

/** Позиция: координаты, время, скорость, точность и курс. */
data class Pos(
    val lat: Double, val lon: Double, val ts: Long,
    val speed: Float?, val accuracy: Float?, val bearing: Float?,
)
