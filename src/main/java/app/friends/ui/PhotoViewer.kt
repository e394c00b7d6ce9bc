/*
 * Shows one image full screen in a dialog and lets the user zoom, pan and swipe it away. Three
 * state holders drive everything: scale and offset describe the zoom transform, and drag is a
 * separate vertical offset used only for swipe-to-dismiss. Gesture handlers write these values,
 * graphicsLayer reads them on every frame, and the backdrop alpha is derived from drag.
 * clampOffset keeps the zoomed image covering the screen, and animateTo tweens scale and offset
 * together for double taps.
 */
package app.friends.ui

import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Upper bound for pinch zoom. The lower bound is always 1, so the image can never shrink below its
 * fitted size.
 */
private const val MAX_ZOOM = 5f
private const val DOUBLE_TAP_ZOOM = 2.5f

/**
 * Полноэкранный просмотр фото: щипок для зума, двойной тап, перетаскивание
 * при зуме, свайп вниз/вверх для закрытия. Тап по экрану — ничего лишнего.
 */
@Composable
fun PhotoViewer(model: Any, onDismiss: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        val scope = rememberCoroutineScope()
        // Scale and offset are only changed together so that the offset always stays within the
        // limit clampOffset gives for the current scale.
        val scale = remember { mutableFloatStateOf(1f) }
        val offset = remember { mutableStateOf(Offset.Zero) }
        // Kept apart from offset so that dismiss dragging never goes through the zoom clamp and
        // can spring back on its own.
        val drag = remember { mutableFloatStateOf(0f) }
        val dismissPx = with(LocalDensity.current) { 120.dp.toPx() }

        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = (1f - abs(drag.floatValue) / (dismissPx * 3f)).coerceIn(0.3f, 1f))),
        ) {
            val vw = constraints.maxWidth.toFloat()
            val vh = constraints.maxHeight.toFloat()
            // graphicsLayer scales around the layer centre by default, so every offset and focal
            // point is measured from this point.
            val center = Offset(vw / 2f, vh / 2f)

            AsyncImage(
                model = model,
                contentDescription = "Фото",
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onDoubleTap = { tap ->
                                if (scale.floatValue > 1.05f) {
                                    animateTo(scope, scale, offset, 1f, Offset.Zero)
                                } else {
                                    val target = DOUBLE_TAP_ZOOM
                                    // Зумим в точку тапа.
                                    val work = (tap - center) * -(target - 1f)
                                    animateTo(
                                        scope, scale, offset, target,
                                        clampOffset(vw, vh, work, target),
                                    )
                                }
                            },
                        )
                    }
                    .pointerInput(Unit) {
                        awaitEachGesture {
                            // Accepts a first down that another handler has already consumed, such
                            // as the tap detector on the same element, so pinch and drag still
                            // start.
                            awaitFirstDown(requireUnconsumed = false)
                            var dragged = false
                            do {
                                val event = awaitPointerEvent()
                                val pointers = event.changes.count { it.pressed }
                                val zoom = event.calculateZoom()
                                val pan = event.calculatePan()

                                // Two fingers always mean a pinch. One finger pans only while the
                                // image is zoomed, and otherwise falls through to the dismiss
                                // swipe.
                                if (pointers >= 2 || scale.floatValue > 1.01f) {
                                    // Щипок или перетаскивание увеличенного фото.
                                    val newScale = (scale.floatValue * zoom).coerceIn(1f, MAX_ZOOM)
                                    val centroid = event.calculateCentroid(useCurrent = true) - center
                                    val factor = newScale / scale.floatValue
                                    // Scales the offset about the centroid so the content under
                                    // the fingers stays put, then adds the pan. For example,
                                    // centroid (100, 0), offset 0 and factor 2 give an offset of
                                    // -100.
                                    val newOffset = (offset.value - centroid) * factor + centroid + pan
                                    offset.value = clampOffset(vw, vh, newOffset, newScale)
                                    scale.floatValue = newScale
                                    // Only moved changes are consumed, so a stationary pointer's
                                    // events stay available to other handlers.
                                    event.changes.forEach { if (it.positionChanged()) it.consume() }
                                } else if (pointers == 1 && pan != Offset.Zero) {
                                    // Свайп вниз/вверх — закрытие.
                                    drag.floatValue += pan.y
                                    event.changes.forEach { it.consume() }
                                    // Marks that this gesture was a dismiss swipe, so the release
                                    // logic runs only after a real vertical drag.
                                    dragged = true
                                }
                            } while (event.changes.any { it.pressed })

                            // Snaps away the small drift left near scale 1, so that single-finger
                            // swipes go back to the dismiss branch.
                            if (scale.floatValue < 1.01f) {
                                scale.floatValue = 1f
                                offset.value = Offset.Zero
                            }
                            if (dragged) {
                                // Past the threshold the dialog closes. Otherwise drag animates
                                // back to zero, which also restores the backdrop alpha.
                                if (abs(drag.floatValue) > dismissPx) onDismiss()
                                else {
                                    val d0 = drag.floatValue
                                    scope.launch {
                                        animate(d0, 0f) { v, _ -> drag.floatValue = v }
                                    }
                                }
                            }
                        }
                    }
                    .graphicsLayer {
                        scaleX = scale.floatValue
                        scaleY = scale.floatValue
                        translationX = offset.value.x
                        // The dismiss drag is added on top of the clamped zoom offset.
                        translationY = offset.value.y + drag.floatValue
                    },
                contentScale = ContentScale.Fit,
            )

            // Declared after the image so that it draws above it and stays clickable.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(12.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.4f)),
            ) {
                Icon(Icons.Default.Close, contentDescription = "Закрыть", tint = Color.White)
            }
        }
    }
}

/** Не даём двигать фото за пределы экрана при зуме. */
private fun clampOffset(vw: Float, vh: Float, offset: Offset, scale: Float): Offset {
    // The scaled image overflows the viewport by vw × (scale - 1), half on each side. With vw =
    // 1000 and scale = 2.5, maxX is 750. At scale 1 both limits are 0, which forces the offset to
    // zero.
    val maxX = (vw * (scale - 1f)) / 2f
    val maxY = (vh * (scale - 1f)) / 2f
    return Offset(offset.x.coerceIn(-maxX, maxX), offset.y.coerceIn(-maxY, maxY))
}

/**
 * Runs a 0-to-1 progress value with the default animation spec and interpolates scale and offset
 * linearly between the captured start values and the targets.
 */
private fun animateTo(
    scope: CoroutineScope,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    targetScale: Float,
    targetOffset: Offset,
) {
    // Start values are read before launching, so the tween begins from the state at the moment of
    // the call.
    val startScale = scale.floatValue
    val startOffset = offset.value
    scope.launch {
        animate(0f, 1f) { t, _ ->
            scale.floatValue = startScale + (targetScale - startScale) * t
            offset.value = Offset(
                startOffset.x + (targetOffset.x - startOffset.x) * t,
                startOffset.y + (targetOffset.y - startOffset.y) * t,
            )
        }
    }
}
