/*
 * Draws one incoming friend-request row in a lazy list. The element at the index is cast to
 * RequestDto, and its user is shown through PersonRow. The trailing slot passes the shared scope,
 * repository, busy and message states and the color scheme to FriendsScreenRequestContent, which
 * draws the row's action controls.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.friends.data.Repo
import app.friends.data.RequestDto

import kotlinx.coroutines.CoroutineScope

internal class IncomingRequestItem(
    private val items: List<Any?>,
    private val scope: CoroutineScope,
    private val repo: Repo,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val cs: ColorScheme,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
      // Any element that is not a RequestDto throws ClassCastException, so items must hold only
      // requests.
      val dto = items[index] as RequestDto
      // The email fills timeLabel, so request rows show no age or location text.
      PersonRow(
          name = dto.user.name,
          userId = dto.user.id,
          avatarUrl = dto.user.avatarUrl,
          timeLabel = dto.user.email,
          trailing = { RequestActions(scope, repo, dto, busy, message, cs) },
      )
    }

}
