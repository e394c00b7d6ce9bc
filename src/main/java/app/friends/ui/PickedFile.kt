package app.friends.ui

import java.io.File

/** Файл, выбранный пользователем (скопирован во внутреннее хранилище приложения). */
class PickedFile(val file: File, val name: String, val mime: String)
