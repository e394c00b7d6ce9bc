/*
 * Runs a decay animation starting at 0 with the given velocity and feeds each frame's change to
 * the scroll receiver. Returns the velocity still left when the animation ends.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

/**
 * 초기 속도로 감속 애니메이션을 실행하고 남은 속도를 돌려준다.
 *
 * 속도의 크기가 1 이하이면 애니메이션 없이 그대로 돌려준다. 애니메이션이 취소되면
 * 취소 시점의 속도를 남은 속도로 쓴다.
 */
class FlingAnimationCoroutine(
    private val initialVelocity: Float,
    private val behavior: DecayFlingBehavior,
    private val scrollReceiver: ScrollReceiver,
) : suspend (CoroutineScope) -> Float {
    override suspend fun invoke(scope: CoroutineScope): Float {
        var velocityLeft = initialVelocity
        if (abs(initialVelocity) > 1.0f) {
            var lastValue = 0.0f
            val animationState = animationStateOf(0.0f, initialVelocity)
            try {
                // Frames report absolute positions from 0, so subtracting lastValue gives the
                // per-frame scroll. For example, frame values 0, 12 and 20 scroll 12 and then 8.
                animateDecay(animationState, behavior.decaySpec, false) { frame ->
                    val delta = frame.value - lastValue
                    lastValue = frame.value
                    velocityLeft = frame.velocity
                    scrollReceiver.scrollBy(delta)
                }
            } catch (e: CancellationException) {
                velocityLeft = animationState.velocity
            }
        }
        return velocityLeft
    }
}
