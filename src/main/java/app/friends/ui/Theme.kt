/*
 * Builds the app's Material 3 theme from fixed light and dark colour schemes, heavier and
 * tighter-tracked headings, and rounder shapes. FriendsTheme picks a scheme from the OS dark
 * setting and resolves the accent string to either a bundled light/dark pair or a custom colour.
 * It then recolours primary and its container from that accent. A custom colour is first pushed
 * toward white or black by a short binary search until it reaches 4.5:1 contrast against the
 * surface. The chosen dark flag is also published through LocalDarkTheme for descendants.
 */
package app.friends.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** "Live now" green, used as the fixed tertiary colour in both schemes. */
val Live = Color(0xFF16C784)

/**
 * The app theme. The primary colour follows the user's chosen accent (see [AppAccent]); light is
 * white with near-black type, dark is near-black with near-white type. See also [LocalDarkTheme].
 */
private val Light = lightColorScheme(
    primary = AppAccent.ORANGE.light,            // default accent; recoloured per-theme below
    onPrimary = Color.White,
    primaryContainer = Color(0xFFFFE7DE),
    onPrimaryContainer = Color(0xFF3D0E00),
    secondary = Color(0xFF15171C),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFEDEEF1),
    onSecondaryContainer = Color(0xFF15171C),
    tertiary = Live,
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFFFF2EC),
    onTertiaryContainer = Color(0xFF5A1D06),
    background = Color.White,
    onBackground = Color(0xFF0F1115),
    surface = Color.White,
    onSurface = Color(0xFF0F1115),
    surfaceVariant = Color(0xFFF3F4F6),
    onSurfaceVariant = Color(0xFF6A6F78),
    error = Color(0xFFE5484D),
    onError = Color.White,
    outline = Color(0xFFD5D8DE),
    outlineVariant = Color(0xFFE8E9ED),
    surfaceContainer = Color(0xFFF4F5F7),
    surfaceContainerHigh = Color(0xFFEFF0F3),
    surfaceContainerHighest = Color(0xFFE9EAEE),
    surfaceContainerLow = Color(0xFFF8F9FA),
    surfaceContainerLowest = Color.White
)

/**
 * Mirrors the Light roles for dark mode; primary, onPrimary, primaryContainer and
 * onPrimaryContainer are always replaced in FriendsTheme, so changing them here has no visible
 * effect.
 */
private val Dark = darkColorScheme(
    primary = AppAccent.ORANGE.dark,
    onPrimary = Color.White,
    primaryContainer = Color(0xFF3E1608),
    onPrimaryContainer = Color(0xFFFFD9CB),
    secondary = Color(0xFFF2F3F5),
    onSecondary = Color(0xFF0B0C0E),
    secondaryContainer = Color(0xFF24262B),
    onSecondaryContainer = Color(0xFFF2F3F5),
    tertiary = Live,
    onTertiary = Color(0xFF00281A),
    tertiaryContainer = Color(0xFF2A1A12),
    onTertiaryContainer = Color(0xFFFFD9CB),
    background = Color(0xFF0B0C0E),
    onBackground = Color(0xFFF2F3F5),
    surface = Color(0xFF0B0C0E),
    onSurface = Color(0xFFF2F3F5),
    surfaceVariant = Color(0xFF1A1C20),
    onSurfaceVariant = Color(0xFF9CA1AB),
    error = Color(0xFFFF6369),
    onError = Color.White,
    outline = Color(0xFF3A3D44),
    outlineVariant = Color(0xFF26282D),
    surfaceContainer = Color(0xFF16181B),
    surfaceContainerHigh = Color(0xFF1C1E22),
    surfaceContainerHighest = Color(0xFF24262B),
    surfaceContainerLow = Color(0xFF121317),
    surfaceContainerLowest = Color(0xFF070809)
)

// The app's personality lives in the weight + tracking; sizes keep Material's defaults. Body stays system.
private val AppTypography = Typography().let { t ->
    t.copy(
        displaySmall = t.displaySmall.copy(fontWeight = FontWeight.Black, letterSpacing = (-1.2).sp),
        headlineLarge = t.headlineLarge.copy(fontWeight = FontWeight.Black, letterSpacing = (-1.0).sp),
        headlineMedium = t.headlineMedium.copy(fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp),
        headlineSmall = t.headlineSmall.copy(fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.5).sp),
        titleLarge = t.titleLarge.copy(fontWeight = FontWeight.Bold, letterSpacing = (-0.3).sp),
        titleMedium = t.titleMedium.copy(fontWeight = FontWeight.Bold),
        titleSmall = t.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        bodyLarge = t.bodyLarge, bodyMedium = t.bodyMedium, bodySmall = t.bodySmall,
        labelLarge = t.labelLarge.copy(fontWeight = FontWeight.SemiBold),
        labelMedium = t.labelMedium.copy(fontWeight = FontWeight.SemiBold),
        labelSmall = t.labelSmall
    )
}

// Rounder corners than the Material defaults.
private val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(10.dp),
    small = RoundedCornerShape(14.dp),
    medium = RoundedCornerShape(20.dp),
    large = RoundedCornerShape(26.dp),
    extraLarge = RoundedCornerShape(32.dp)
)

/** Whether the app is rendering in dark mode. */
val LocalDarkTheme = staticCompositionLocalOf { false }

/** Small bold, widely tracked kicker label style. */
val KickerStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)

/**
 * Produces its result in two stages: choose the base scheme, then derive the accent and its
 * dependent colours before handing everything to MaterialTheme.
 */
@Composable
fun FriendsTheme(accent: String, content: @Composable () -> Unit) {
    val dark = isSystemInDarkTheme()                       // follow the OS light/dark setting
    // The base scheme's surface is needed both to check custom-accent contrast and to tint
    // primaryContainer, so it must be chosen before the accent.
    val base = if (dark) Dark else Light
    // Accent = the user's chosen theme colour, applied as `primary`. Bundled accents have a light and
    // a dark variant; a custom colour is fixed and gets enough contrast on the surface.
    val bundled = AppAccent.get(accent)
    // A non-null custom colour always wins; the bundled lookup result is used only when this is
    // null.
    val custom = customAccent(accent)
    val a = when {
        custom == null -> if (dark) bundled.dark else bundled.light
        else -> readableAccent(custom, base.surface, dark)
    }
    // Descendants reading LocalDarkTheme outside this provider get the default false, so screens
    // rely on this wrapper to see the real OS setting.
    CompositionLocalProvider(LocalDarkTheme provides dark) {
        // Recolour `primary`; onPrimary follows the accent's own luminance. Tint the selected
        // container off surface.
        val scheme = base.copy(
            primary = a,
            onPrimary = if (a.luminance() > 0.179f) Color.Black else Color.White,
            primaryContainer = lerp(base.surface, a, if (dark) 0.22f else 0.12f),
            onPrimaryContainer = base.onSurface
        )
        // The same AppShapes and AppTypography are used in both modes; only the colour scheme
        // varies.
        MaterialTheme(colorScheme = scheme, shapes = AppShapes, typography = AppTypography, content = content)
    }
}

/** Moves a custom accent toward white (dark) or black (light) until it reaches 4.5:1 contrast on the surface. */
private fun readableAccent(color: Color, surface: Color, dark: Boolean): Color {
    // Surface luminance is computed once and reused for every probe in the search below.
    val surfaceLum = surface.luminance()
    // Colours that already meet 4.5:1 are returned unchanged, so bundled-looking custom colours
    // keep their exact value.
    if (readableAccentContrast(surfaceLum, color) >= 4.5f) return color
    val target = if (dark) Color.White else Color.Black
    var low = 0f
    var high = 1f
    // Eight halvings narrow the mix fraction to a 1/256 wide interval (about 0.004), which keeps
    // the pushed colour close to the original.
    repeat(8) {
        val mid = (low + high) / 2f
        // The search assumes contrast rises steadily as the mix moves toward the target: high only
        // ever moves to a fraction that passed, and low to one that failed.
        if (readableAccentContrast(surfaceLum, lerp(color, target, mid)) >= 4.5f) high = mid else low = mid
    }
    // Returning high rather than mid keeps the result on the passing side; if no probe passed,
    // high is still 1 and the pure target colour is returned.
    return lerp(color, target, high)
}

/**
 * Contrast ratio of two relative luminances in 0..1, always at least 1; for example, luminances
 * 0.179 and 0 give 0.229 / 0.05 ≈ 4.58.
 */
private fun readableAccentContrast(surfaceLum: Float, color: Color): Float {
    val lum = color.luminance()
    // Ordering the pair makes the ratio independent of which colour is lighter, so the same check
    // works on light and dark surfaces.
    val lighter = kotlin.math.max(lum, surfaceLum)
    val darker = kotlin.math.min(lum, surfaceLum)
    return (lighter + 0.05f) / (darker + 0.05f)
}
