package app.friends.ui

/**
 * Four email modes: Password, Register, Code and Debug.
 */
internal enum class EmailMode { Password, Register, Code, Debug }
