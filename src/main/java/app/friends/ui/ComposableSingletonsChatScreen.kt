/*
 * Supplies fixed pieces of chat-screen content: a back icon, two send icons, a voice-message icon,
 * and text labels and icons for three attachment kinds, plus two row-scoped texts. Each field is
 * built once, when the object is first used, and is passed wherever a composable content slot is
 * wanted. No body reads state or captures a value, so all callers and recompositions can share one
 * instance without changing what is drawn.
 */
package app.friends.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Static composable lambdas of the chat screen, keyed so that Compose can reuse them across recompositions.
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsChatScreenKt {

    /**
     * The first argument serves as this lambda's key, so keys must stay distinct. The false
     * argument turns off the runtime's read tracking, which a body that captures nothing does not
     * need. The cast is unchecked, which is why the object suppresses that warning.
     */
    internal val backIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1369399880,
        false,
    ) @Composable { ->
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад")
    } as Function2<Composer, Int, Unit>

    /**
     * The RowScope receiver lets this fill row-shaped content slots; the body ignores it and only
     * shows the text.
     */
    internal val toNewerText: @Composable RowScope.() -> Unit = {
        Text("К новым сообщениям")
    }

    /**
     * The description string is what accessibility services announce in place of the icon.
     */
    internal val sendIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        454256802,
        false,
    ) @Composable { ->
        Icon(Icons.AutoMirrored.Filled.Send, "Отправить")
    } as Function2<Composer, Int, Unit>

    internal val photoText: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -580826850,
        false,
    ) @Composable { ->
        Text("Фото")
    } as Function2<Composer, Int, Unit>

    /**
     * A null description leaves this icon without a spoken name, unlike the back, send and voice
     * icons.
     */
    internal val photoIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1872859233,
        false,
    ) @Composable { ->
        Icon(Icons.Default.Image, null)
    } as Function2<Composer, Int, Unit>

    internal val videoText: Function2<Composer, Int, Unit> = composableLambdaInstance(
        986628629,
        false,
    ) @Composable { ->
        Text("Видео")
    } as Function2<Composer, Int, Unit>

    internal val videoIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1041908888,
        false,
    ) @Composable { ->
        Icon(Icons.Outlined.Videocam, null)
    } as Function2<Composer, Int, Unit>

    internal val fileText: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1756684138,
        false,
    ) @Composable { ->
        Text("Файл")
    } as Function2<Composer, Int, Unit>

    internal val fileIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1701403879,
        false,
    ) @Composable { ->
        Icon(Icons.Default.InsertDriveFile, null)
    } as Function2<Composer, Int, Unit>

    internal val micIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1668137794,
        false,
    ) @Composable { ->
        Icon(Icons.Default.Mic, "Голосовое сообщение")
    } as Function2<Composer, Int, Unit>

    /**
     * Draws the same as the send icon above, but its own key makes it a separate instance.
     */
    internal val sendIconAlt: Function2<Composer, Int, Unit> = composableLambdaInstance(
        162810645,
        false,
    ) @Composable { ->
        Icon(Icons.AutoMirrored.Filled.Send, "Отправить")
    } as Function2<Composer, Int, Unit>

    /**
     * As with the other row-scoped lambda, the receiver goes unused.
     */
    internal val retryText: @Composable RowScope.() -> Unit = {
        Text("Повторить загрузку")
    }
}
