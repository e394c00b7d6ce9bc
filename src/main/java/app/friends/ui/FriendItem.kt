/*
 * Draws one friend row in a lazy list by pairing the UserDto at the index with that user's latest
 * point from the shared map state. Geo decides whether the point is still fresh, and that choice
 * sets both the subtitle and the status-dot color. The delete button only stores the friend in
 * confirmRemove, so the removal itself is left to whatever observes that state.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import app.friends.data.Geo
import app.friends.data.PointDto
import app.friends.data.UserDto

internal class FriendItem(
    private val items: List<Any?>,
    private val now: Long,
    private val cs: ColorScheme,
    private val latestState: State<Map<Long, PointDto>>,
    private val confirmRemove: MutableState<UserDto?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
      val f = items[index] as UserDto
      // The map value is read during composition, so the row recomposes when points change. A
      // friend whose id has no entry gets null.
      val point = latestState.value[f.id]
      // Live needs a point that Geo.isStale does not flag against the caller's captured now.
      val live = point != null && !Geo.isStale(now, point.ts)
      PersonRow(
          name = f.name,
          userId = f.id,
          avatarUrl = f.avatarUrl,
          timeLabel =
              if (point == null) f.email
              else {
                // With no point the email is shown. Otherwise the age is prefixed with an on-map
                // phrase when live, or a last-seen phrase when stale.
                val age = Geo.agoLabel(now, point.ts)
                if (live) "на карте · $age" else "был(а) $age"
              },
          dotColor = if (live) Live else cs.onSurfaceVariant,
      ) {
        // This records the pending target only, and nothing is deleted here.
        IconButton({ confirmRemove.value = f }) {
          Icon(Icons.Default.Delete, "Удалить", tint = cs.onSurfaceVariant)
        }
      }
    }
}
