/*
 * Draws one string entry of a lazy grid as clickable headline text, looked up by index. The object
 * itself is the composable item lambda with a LazyGridItemScope receiver, so the grid calls invoke
 * with the scope and index. Each click hands the item and the shared input state to
 * ChatScreenItemClick.
 */
package app.friends.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ChatScreenItemContent(
    private val items: List<String>,
    private val input: MutableState<String>,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items or this throws.
        val item = items[index]
        // The click handler is kept across recompositions as long as the item stays the same
        val onClick = remember(item) { InputAppender(item, input) }
        Text(
            text = item,
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(8.dp),
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
