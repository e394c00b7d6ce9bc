package app.friends.ui

/**
 * Three login actions as constants: Check, Email and Google.
 */
internal enum class LoginAction { Check, Email, Google }
