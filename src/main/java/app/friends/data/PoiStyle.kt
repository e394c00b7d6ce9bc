package app.friends.data

import androidx.annotation.ColorInt

/** Вид точки: эмодзи, цвет, заголовок и приоритет. */
data class PoiStyle(
    val emoji: String,
    @ColorInt val color: Int,
    val title: String,
    val priority: Int,
)
