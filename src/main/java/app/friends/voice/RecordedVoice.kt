package app.friends.voice

import java.io.File

/** Результат записи голосового: файл, длительность и waveform. */
class RecordedVoice(val file: File, val durationMs: Long, val waveform: String)
