/*
 * Lets the user pick an accent color in a dialog, either by dragging on a saturation/brightness
 * area with a hue slider or by typing a hex code, and hands the result to onSave as a "#RRGGBB"
 * string. Hue, saturation and brightness live in three float states and the hex text lives in a
 * fourth. Every picker change goes through select, which rewrites the hex text. Typed text is
 * parsed with customAccent and overwrites the floats only when it is valid. The confirm button is
 * enabled only while the text parses, so onSave always receives a string customAccent accepts.
 */
package app.friends.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlin.ranges.coerceIn

/**
 * Accepts exactly '#' followed by six hex digits and returns an opaque color, otherwise null; for
 * example "#1A2B3C" gives 0xFF1A2B3C. A sign such as "#+12345" is not a hex digit and is rejected.
 */
fun customAccent(value: String): Color? {
    if (value.length != 7 || value.first() != '#' || !value.drop(1).all { it in "0123456789abcdefABCDEF" }) return null
    val rgb = value.substring(1).toIntOrNull(16)?.takeIf { it in 0..0xFFFFFF } ?: return null
    return Color(0xFF000000.toInt() or rgb)
}

/**
 * Masks to the low 24 bits to drop alpha and formats six uppercase hex digits with Locale.ROOT, so
 * the output does not depend on the device locale.
 */
private fun Color.asHex(): String = "#%06X".format(Locale.ROOT, toArgb() and 0xFFFFFF)

@Composable
fun AccentPalette(initial: Color, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // All state is keyed on initial, so passing a different initial color resets the picker;
    // colorToHSV fills hue in 0..360 and saturation and value in 0..1.
    val initialHsv = remember(initial) { FloatArray(3).also { android.graphics.Color.colorToHSV(initial.toArgb(), it) } }
    val hue = remember(initial) { mutableFloatStateOf(initialHsv[0]) }
    val saturation = remember(initial) { mutableFloatStateOf(initialHsv[1]) }
    val brightness = remember(initial) { mutableFloatStateOf(initialHsv[2]) }
    val hex = remember(initial) { mutableStateOf(initial.asHex()) }

    // Single path for picker-driven changes: it stores all three components and then regenerates
    // hex from them, so the text field stays in step.
    fun select(h: Float, s: Float, b: Float) {
        hue.floatValue = h
        saturation.floatValue = s
        brightness.floatValue = b
        hex.value = Color.hsv(hue.floatValue, saturation.floatValue, brightness.floatValue).asHex()
    }

    // Maps a pointer position to saturation from left to right and brightness from top (1) to
    // bottom (0), keeping the current hue; on a 200x100 area, (50, 25) gives saturation 0.25 and
    // brightness 0.75.
    fun AwaitPointerEventScope.pick(position: Offset) {
        select(
            hue.floatValue,
            (position.x / size.width).coerceIn(0f, 1f),
            (1f - position.y / size.height).coerceIn(0f, 1f)
        )
    }

    // Recomputed on every recomposition, so the swatch follows both picker moves and valid typed
    // codes.
    val current = Color.hsv(hue.floatValue, saturation.floatValue, brightness.floatValue)
    val shape = MaterialTheme.shapes.medium
    val border = MaterialTheme.colorScheme.outlineVariant
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSave(hex.value) },
                enabled = customAccent(hex.value) != null
            ) { Text("Готово") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
        title = { Text("Свой цвет") },
        text = {
            Column(
                Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Canvas(
                    Modifier.fillMaxWidth().height(132.dp).border(1.dp, border)
                        .semantics { contentDescription = "Палитра насыщенности и яркости" }
                        .pointerInput(hue.floatValue) {
                            // Each gesture applies the first touch at once and then every drag
                            // move, consuming the events so they are marked handled for other
                            // pointer handlers.
                            awaitEachGesture {
                                val down = awaitFirstDown()
                                pick(down.position)
                                down.consume()
                                drag(down.id) { change -> pick(change.position); change.consume() }
                            }
                        }
                ) {
                    // A white-to-pure-hue horizontal gradient under a transparent-to-black
                    // vertical one approximates the HSV plane for the current hue.
                    drawRect(Brush.horizontalGradient(listOf(Color.White, Color.hsv(hue.floatValue, 1f, 1f))))
                    drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                    val radius = 7.dp.toPx()
                    // Inverts pick's mapping, clamped by the radius so the ring stays fully inside
                    // the canvas at the edges.
                    val center = Offset(
                        (saturation.floatValue * size.width).coerceIn(radius, size.width - radius),
                        ((1f - brightness.floatValue) * size.height).coerceIn(radius, size.height - radius)
                    )
                    // A wide black ring under a thinner white one keeps the marker visible on both
                    // light and dark areas.
                    drawCircle(Color.Black, radius, center, style = Stroke(3.dp.toPx()))
                    drawCircle(Color.White, radius, center, style = Stroke(1.5f.dp.toPx()))
                }
                Text("Оттенок", style = MaterialTheme.typography.labelLarge)
                Box(contentAlignment = Alignment.Center) {
                    // Seven stops at 0, 60 … 360 degrees draw the full hue strip, and the slider's
                    // transparent track colors let it show through.
                    Box(
                        Modifier.fillMaxWidth().height(8.dp).background(
                            Brush.horizontalGradient((0..6).map { Color.hsv(it * 60f, 1f, 1f) }),
                            CircleShape
                        )
                    )
                    // Slider moves go through select so the hex text updates too.
                    Slider(
                        value = hue.floatValue,
                        onValueChange = { select(it, saturation.floatValue, brightness.floatValue) },
                        modifier = Modifier.semantics { contentDescription = "Оттенок" },
                        valueRange = 0f..360f,
                        colors = SliderDefaults.colors(activeTrackColor = Color.Transparent, inactiveTrackColor = Color.Transparent)
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(42.dp).background(current, shape).border(1.dp, border, shape))
                    // Typing is normalized by stripping leading '#', keeping at most six
                    // characters, uppercasing and adding one '#', so "ff8800" becomes "#FF8800".
                    // Incomplete text is kept as typed so editing can continue.
                    OutlinedTextField(
                        value = hex.value,
                        onValueChange = { changed ->
                            hex.value = "#" + changed.trimStart('#').take(6).uppercase(Locale.ROOT)
                            customAccent(hex.value)?.let { parsed ->
                                FloatArray(3).also { android.graphics.Color.colorToHSV(parsed.toArgb(), it) }.let { parts ->
                                    hue.floatValue = parts[0]
                                    // hex is not rewritten from HSV here, so the user's text stays
                                    // exactly as entered.
                                    saturation.floatValue = parts[1]
                                    brightness.floatValue = parts[2]
                                }
                            }
                        },
                        label = { Text("Код цвета") },
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    )
}

// Fixed labels of the palette: its title, a HEX caption, and apply and cancel button captions.

@Composable
internal fun PaletteTitle() {
    Text(
        text = "Палитра цвета",
    )
}

@Composable
internal fun HexLabel() {
    Text("HEX")
}

/**
 * The RowScope receiver means this can only be called inside a Row-scoped lambda, such as a
 * Button's content.
 */
@Composable
internal fun RowScope.ApplyButtonText() {
    Text("Применить")
}

@Composable
internal fun RowScope.CancelButtonText() {
    Text("Отмена")
}
