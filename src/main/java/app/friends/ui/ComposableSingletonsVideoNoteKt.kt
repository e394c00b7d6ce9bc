/*
 * Keeps the recorder's cancel and camera-switch icon lambdas in object fields, built once and
 * reused, both tinted white instead of the default content color.
 */
package app.friends.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Shared composable lambdas used by the video note recorder.
 */
object ComposableSingletonsVideoNoteKt {
  /**
   * Uses the same Close glyph as the other close icons but with its own accessibility label.
   */
  internal val cancelIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "Отменить", tint = Color.White)
  }

  internal val switchCameraIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Cameraswitch, contentDescription = "Сменить камеру", tint = Color.White)
  }
}
