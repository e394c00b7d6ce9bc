/*
 * Keeps composable lambdas in object fields, each built once, so callers pass the same instances
 * into icon and button slots on every recomposition.
 */
package app.friends.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas used by the map screen.
 */
object ComposableSingletonsMapScreenKt {
  internal val closeIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "Закрыть")
  }

  /**
   * The RowScope receiver fits row-based slots such as button content; 8 dp start padding spaces
   * the text from the 18 dp icon.
   */
  internal val writeButtonContent: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.Chat, contentDescription = null, modifier = Modifier.size(18.dp))
    Text(text = "Написать", modifier = Modifier.padding(start = 8.dp))
  }

  /**
   * Draws the same icon and label as closeIcon but is a separate lambda instance.
   */
  internal val closeIconAlt: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "Закрыть")
  }
}
