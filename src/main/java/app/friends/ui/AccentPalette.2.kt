/*
 * Supplies fixed Russian Text labels for a color palette: its title, a HEX caption, and apply and
 * cancel button captions.
 */
package app.friends.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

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
