/*
 * Defines a fixed set of accent choices, each pairing a display label with one color for the light
 * theme and one for the dark theme, and maps a stored name back to its choice.
 */
package app.friends.ui

import androidx.compose.ui.graphics.Color

enum class AppAccent(
    val label: String,
    val light: Color,
    val dark: Color,
) {
    ORANGE(
        label = "Терракота",
        light = Color(0xFFBD380D),
        dark = Color(0xFFFF906E),
    ),
    BLUE(
        label = "Синий",
        light = Color(0xFF2058BA),
        dark = Color(0xFF9CBBFF),
    ),
    GREEN(
        label = "Зелёный",
        light = Color(0xFF176B4D),
        dark = Color(0xFF83D5AE),
    ),
    PURPLE(
        label = "Фиолетовый",
        light = Color(0xFF6D42AC),
        dark = Color(0xFFD0B1FF),
    ),
    ROSE(
        label = "Розовый",
        light = Color(0xFFA9245F),
        dark = Color(0xFFFFA9CB),
    ),
    TEAL(
        label = "Бирюзовый",
        light = Color(0xFF006975),
        dark = Color(0xFF79D4E1),
    );

    companion object {
        fun get(value: String): AppAccent {
            // Matches the exact, case-sensitive constant name, so a value like "orange" or an
            // empty string falls back to ORANGE instead of throwing.
            return AppAccent.entries.firstOrNull { it.name == value } ?: ORANGE
        }
    }
}
