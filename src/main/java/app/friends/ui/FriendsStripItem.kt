/*
 * Renders one friend cell of a friends strip, picked by its index into items. It works out fresh
 * and moving state from the uid's position and now. Those two flags then choose the avatar ring
 * colour, a small status dot and the caption under the name. Tapping the cell passes the uid to
 * onPick, and avatars supplies an optional picture per uid.
 */
package app.friends.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.friends.data.Geo

/**
 * Holds everything a cell needs, so invoke takes only an index, which must lie within items.
 */
internal class FriendsStripItem(
    private val items: List<Pair<Long, String>>,
    private val positions: Map<Long, Pos>,
    private val now: Long,
    private val onPick: (Long) -> Unit,
    private val cs: androidx.compose.material3.ColorScheme,
    private val avatars: Map<Long, String>
) {
    @Composable
    operator fun invoke(index: Int) {
        val (uid, name) = items[index]
                        val pos = positions[uid]
                        // Fresh means a position exists and Geo.isStale does not reject it for
                        // now, so a null position is never fresh.
                        val fresh = pos?.takeIf { !Geo.isStale(now, it.ts) } != null
                        // Moving also needs a speed of at least 0.8, so a stale position is never
                        // moving even at high speed. For example, speed 1.2 on a stale position
                        // still shows the ago label.
                        val moving = fresh && (pos?.speed ?: 0f) >= 0.8f
                        Column(
                            modifier = Modifier
                                .width(68.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .clickable { onPick(uid) }
                                .padding(vertical = 4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(contentAlignment = Alignment.BottomEnd) {
                                // Ring: primary when moving, live colour when fresh, none otherwise.
                                Box(
                                    modifier = Modifier
                                        .border(
                                            2.5.dp,
                                            when {
                                                moving -> cs.primary
                                                fresh  -> Live
                                                else   -> Color.Transparent
                                            },
                                            CircleShape
                                        )
                                        .padding(3.dp)
                                ) {
                                    Avatar(name, uid, 48, avatars[uid])
                                }
                                // The dot appears only for fresh positions and uses the same
                                // colour choice as the ring.
                                if (fresh) {
                                    // The surface-coloured circle with a 2.5dp inset forms an
                                    // outline around the inner coloured dot.
                                    Box(
                                        Modifier
                                            .size(14.dp)
                                            .clip(CircleShape)
                                            .background(cs.surface)
                                            .padding(2.5.dp)
                                            .clip(CircleShape)
                                            .background(if (moving) cs.primary else Live)
                                    )
                                }
                            }
                            // The name is kept to one line and ellipsised, so every cell keeps its
                            // fixed 68dp width.
                            Text(
                                name,
                                style = MaterialTheme.typography.labelMedium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(top = 4.dp)
                            )
                            // Caption priority: no position shows the hidden label, and moving
                            // shows the speed from Geo.speedKmh. Otherwise Geo.agoLabel shows the
                            // age, even for stale positions.
                            Text(
                                when {
                                    pos == null -> "скрыт(а)"
                                    moving -> "${Geo.speedKmh(pos.speed)} км/ч"
                                    else -> Geo.agoLabel(now, pos.ts)
                                },
                                style = MaterialTheme.typography.labelSmall,
                                color = if (moving) cs.primary else cs.onSurfaceVariant,
                                maxLines = 1
                            )
                        }
    }
}
