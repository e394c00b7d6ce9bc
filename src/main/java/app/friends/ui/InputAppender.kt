/*
 * A callback that appends a fixed suffix to the input text, adding it again on every invocation.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState

/**
 * Append the given text to the chat input.
 */
class InputAppender(private val suffix: String, private val input: MutableState<String>) : () -> Unit {
    override fun invoke() {
        input.value = input.value + suffix
    }
}
