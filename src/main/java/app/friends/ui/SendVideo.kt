/*
 * Sends a video file through the repository with a fixed name, MIME type and the given duration.
 */
package app.friends.ui

import app.friends.data.Repo
import java.io.File

/**
 * Send a video file to [peerId].
 */
suspend fun sendVideo(repo: Repo, peerId: Long, file: File, dur: Long) {
    repo.sendFile(peerId, "video", file, "video.mp4", "video/mp4", dur)
}
