/*
 * Draws a request row from the RequestDto at the index. It shows the user's name, avatar and
 * email, but its trailing slot is empty, so the row has no actions.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.friends.data.RequestDto

internal class OutgoingRequestItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
      // Any other element type throws ClassCastException.
      val dto = items[index] as RequestDto
      PersonRow(
          name = dto.user.name,
          userId = dto.user.id,
          avatarUrl = dto.user.avatarUrl,
          timeLabel = dto.user.email,
          trailing = {},
      )
    }

}
