/*
 * Retries a message by passing its id to the repo.
 */
package app.friends.ui

import app.friends.data.MessageEntity
import app.friends.data.Repo

internal suspend fun retryMessage(repo: Repo, entity: MessageEntity) {
    repo.retry(entity.id)
}
