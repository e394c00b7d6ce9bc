/*
 * Holds a close-icon lambda in an object field so it is built once and reused; it tints the icon
 * white rather than using the default content color.
 */
package app.friends.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Shared composable lambdas used by the photo viewer.
 */
object ComposableSingletonsPhotoViewerKt {
  internal val closeIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "Закрыть", tint = Color.White)
  }
}
