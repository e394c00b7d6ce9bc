package app.friends.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the friends screen: dialog buttons, list labels and headers.
 */
object ComposableSingletonsFriendsScreenKt {
  /**
   * Cancel button text of the remove-friend dialog.
   */
  internal val removeDialogCancelText: @Composable() (RowScope.() -> Unit) = {
    Text("\u041e\u0442\u043c\u0435\u043d\u0430")
  }


  /**
   * Confirm button text of the remove-friend dialog.
   */
  internal val removeDialogConfirmText: @Composable() (RowScope.() -> Unit) = {
    Text("\u0423\u0434\u0430\u043b\u0438\u0442\u044c")
  }


  /**
   * Search button text.
   */
  internal val searchButtonText: @Composable() (RowScope.() -> Unit) = {
    Text("\u041d\u0430\u0439\u0442\u0438")
  }


  /**
   * Accept icon for incoming friend requests.
   */
  internal val acceptIcon: @Composable() (() -> Unit) = {
    Icon(Icons.Default.Check, "\u041f\u0440\u0438\u043d\u044f\u0442\u044c")
  }


  /**
   * Chats list header.
   */
  internal val chatsHeader: @Composable() (LazyItemScope.() -> Unit) = {
    ScreenHeader("\u0427\u0430\u0442\u044b")
  }


  /**
   * Label above the friends list.
   */
  internal val friendsListLabel: @Composable() (LazyItemScope.() -> Unit) = {
    ListLabel("\u041c\u043e\u0438 \u0434\u0440\u0443\u0437\u044c\u044f")
  }


  /**
   * Label above the pending requests list.
   */
  internal val pendingRequestsLabel: @Composable() (LazyItemScope.() -> Unit) = {
    ListLabel("\u0416\u0434\u0443\u0442 \u043e\u0442\u0432\u0435\u0442\u0430")
  }


  /**
   * Title of the remove-friend dialog.
   */
  internal val removeDialogTitle: @Composable() (() -> Unit) = {
    Text("\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0438\u0437 \u0434\u0440\u0443\u0437\u0435\u0439?")
  }


  /**
   * Placeholder of the friend e-mail field.
   */
  internal val emailPlaceholder: @Composable() (() -> Unit) = {
    Text("email@\u0434\u0440\u0443\u0433\u0430")
  }


  /**
   * Empty content.
   */
  internal val emptyContent: @Composable() (() -> Unit) = {
  }
}
